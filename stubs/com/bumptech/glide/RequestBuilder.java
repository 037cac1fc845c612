// Stand-in for the Glide image loader's com.bumptech.glide.RequestBuilder: into(view) loads the
// image into the ImageView. The view is cleared first; a file path or a content:// / file:// URI is
// decoded with BitmapFactory and set at once; an http(s) URL is fetched with HttpURLConnection on a
// background thread and the decoded bitmap is set on the main thread. A null model or a failed load
// leaves the view empty. fitCenter() shows the image scaled to fit the view, centred.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

import M0.u_2;
import c1.f_2;
import request.LoadTarget;

public final class RequestBuilder {

    private final Context context;
    private final String model;
    private boolean fitCenter;

    RequestBuilder(Context context, String model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder fitCenter() {
        fitCenter = true;
        return this;
    }

    public void into(ImageView view) {
        view.setImageDrawable(null);
        if (fitCenter) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        if (model == null) {
            return;
        }
        if (model.startsWith("http://") || model.startsWith("https://")) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Bitmap bitmap = fetch(model);
                if (bitmap != null) {
                    mainHandler.post(() -> view.setImageBitmap(bitmap));
                }
            }, "glide-load").start();
            return;
        }
        Bitmap bitmap = decodeLocal(model);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    private Bitmap decodeLocal(String model) {
        String scheme = Uri.parse(model).getScheme();
        if ("content".equals(scheme) || "file".equals(scheme)) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(model))) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(model);
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Glide internals app/ads/interstitial/InterstitialAdManager.java calls (obfuscated names): the
    // constructor (glide, request manager, resource class, context), y(model) = load, x(listener) =
    // the request listener, and w(target, target listener, options, executor), which loads the image
    // as into(view) does and tells the listener through the executor: a(drawable) when it loaded,
    // h(error) when it did not. An http(s) image is fetched on a background thread and reported on
    // the main thread.
    private f_2 requestListener;

    public RequestBuilder(Glide glide, RequestManager requestManager, Class resourceClass, Context context) {
        this(context, null);
    }

    public RequestBuilder y(Object model) {
        RequestBuilder builder = new RequestBuilder(context, (String) model);
        builder.requestListener = requestListener;
        return builder;
    }

    public RequestBuilder x(f_2 listener) {
        requestListener = listener;
        return this;
    }

    public void w(LoadTarget target, LoadTarget targetListener, RequestBuilder options, Executor callbackExecutor) {
        if (model != null && (model.startsWith("http://") || model.startsWith("https://"))) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Bitmap bitmap = fetch(model);
                mainHandler.post(() -> callbackExecutor.execute(() -> report(bitmap)));
            }, "glide-load").start();
            return;
        }
        Bitmap loaded = model != null ? decodeLocal(model) : null;
        callbackExecutor.execute(() -> report(loaded));
    }

    private void report(Bitmap bitmap) {
        if (requestListener == null) {
            return;
        }
        if (bitmap != null) {
            requestListener.a(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            requestListener.h(new u_2("Failed to load " + model));
        }
    }
}

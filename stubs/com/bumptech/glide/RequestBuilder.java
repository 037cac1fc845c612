// Stand-in for the Glide image loader's com.bumptech.glide.RequestBuilder: into(view) loads the
// image into the ImageView. The view is cleared first; a file path or a content:// / file:// URI is
// decoded with BitmapFactory and set at once; an http(s) URL is fetched with HttpURLConnection on a
// background thread and the decoded bitmap is set on the main thread. A null model or a failed load
// leaves the view empty. fitCenter() shows the image scaled to fit the view, centred.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
        Bitmap bitmap;
        String scheme = Uri.parse(model).getScheme();
        if ("content".equals(scheme) || "file".equals(scheme)) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(model))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                bitmap = null;
            }
        } else {
            bitmap = BitmapFactory.decodeFile(model);
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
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
}

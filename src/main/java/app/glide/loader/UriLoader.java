/*
 * Glide loader for Uri models that turns each Uri into a ModelKey and a UriFetcher holding the
 * file and Uri delegates, the requested size and the options.
 */
package app.glide.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import key.ModelKey;

import model.DataLoader;
import model.LoadData;

import options.LoadOptions;

public final class UriLoader implements DataLoader {

    public final Context appContext;
    public final DataLoader fileLoader, uriLoader;
    public final Class dataClass;

    public UriLoader(Context context, DataLoader fileLoader, DataLoader uriLoader, Class dataClass) {
        // Keeps the application context so the loader does not hold on to an activity.
        this.appContext = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean handles(Object model) {
        Uri uri = (Uri) model;
        // No Uri is handled below Android 10 (API 29). From API 29 on, the further check on the
        // Uri must also pass.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && com.bumptech.glide.c_2.s(uri);
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, LoadOptions options) {
        Uri uri = (Uri) model;
        Object shared = UriFetcher.SHARED;
        return new LoadData(
                new ModelKey(uri),
                new UriFetcher(appContext, fileLoader, uriLoader, uri, width, height, options, dataClass)
        );
    }
}

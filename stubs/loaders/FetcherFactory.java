// Stand-in for Glide internal interface FetcherFactory: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package loaders;

import android.net.Uri;

public interface FetcherFactory {
    com.bumptech.glide.load.data.e_2 n(Uri uri);
}

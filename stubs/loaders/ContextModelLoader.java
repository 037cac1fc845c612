// Stand-in for Glide internal class ContextModelLoader: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package loaders;

import android.content.Context;

public class ContextModelLoader implements ModelLoader {
    public ContextModelLoader(Context context, int kind) {
    }
}

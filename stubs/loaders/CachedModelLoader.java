// Stand-in for Glide internal class CachedModelLoader: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package loaders;

public class CachedModelLoader implements ModelLoader {
    public CachedModelLoader(ModelCache cache, int kind) {
    }
}

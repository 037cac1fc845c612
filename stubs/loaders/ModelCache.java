// Stand-in for Glide internal class ModelCache: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package loaders;

public class ModelCache {
    public ModelCache(int size) {
    }
}

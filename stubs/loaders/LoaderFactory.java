// Stand-in for Glide internal interface LoaderFactory: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package loaders;

public interface LoaderFactory {
    ModelLoader build(LoaderRegistry registry);
}

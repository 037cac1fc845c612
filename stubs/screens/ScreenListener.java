// Stand-in for library internal listener interface ScreenListener: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package screens;

public interface ScreenListener {
    void h(int value);

    void r(int value);

    void t(int value, float amount);
}

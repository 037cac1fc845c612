// Stand-in for AndroidX Fragment internal class ScreenFragment: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package screens;

public class ScreenFragment {
}

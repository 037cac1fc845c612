// Stand-in for AndroidX Fragment internal class HostCallbacks: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package fragments;

public class HostCallbacks {
    public FragmentRegistry fragmentManager;
}

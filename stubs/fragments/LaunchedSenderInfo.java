// Stand-in for AndroidX Fragment internal class LaunchedSenderInfo: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package fragments;

public class LaunchedSenderInfo {
    public String who;
    public int requestCode;
}

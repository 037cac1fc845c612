// Stand-in for library internal class ScreenMetricsHolder (holds one value): only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package holders;

public class ScreenMetricsHolder {
    public Object value;
}

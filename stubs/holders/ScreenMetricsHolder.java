// Stand-in for library internal class ScreenMetricsHolder (holds one value, built for a kind): only the members app/webview/compat/MultiTypeAdapter.java and app/media/MemorySizeCalculator.java call or implement; the real class is not in this tree.
package holders;

public class ScreenMetricsHolder {
    public Object value;
    public int kind;

    public ScreenMetricsHolder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}

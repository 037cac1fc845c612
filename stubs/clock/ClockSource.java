// Stand-in for library internal class ClockSource: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package clock;

public class ClockSource {
    public ClockSource(int kind) {
    }
}

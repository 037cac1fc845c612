// Stand-in for library internal class ResultFuture: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package futures;

public class ResultFuture {
    public Object delegate;

    public ResultFuture(int kind, boolean flag) {
    }
}

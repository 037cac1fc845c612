// Stand-in for library internal class ResultFuture: only the members app/webview/compat/MultiTypeAdapter.java and unnamed/BackgroundTask.java call or implement; the real class is not in this tree.
package futures;

import java.util.concurrent.ExecutionException;

public class ResultFuture {
    public Object delegate;

    public ResultFuture(int kind, boolean flag) {
    }

    public Object get() throws InterruptedException, ExecutionException {
        return null;
    }

    public void set(Object value) {
    }

    public void setException(Throwable error) {
    }
}

// Stand-in for library internal class ResultRelay: only the members app/callbacks/DelayedActionRunnable.java calls; the real class is not in this tree.
package install;

import java.io.Serializable;

public class ResultRelay {
    public Callback callback;

    // The type of field callback: receives the relayed result.
    public interface Callback {
        void onResult(int index, Serializable payload);
    }
}

/*
 * Mutable holder for a DispatchListener and a Handler, with no behaviour of its own.
 */
package unnamed;

import android.os.Handler;

public final class HandlerHolder2 {
    public DispatchListener listener;
    public Handler handler;
}

/*
 * Runnable that delivers one load event to the EventListener found at target.source.listener.
 * Action 0 calls onLoadStarted and every other action calls onLoadCompleted, each with the Integer
 * and Payload unpacked from args plus the request and responder. All state is stored once by the
 * constructor, so run can happen later on any thread that executes it.
 */
package unnamed;

import android.util.Pair;

public final class CallbackDispatcher implements Runnable {
    public CallbackDispatcher(
            final CallbackHost listener,
            final Pair data,
            final Request req,
            final Responder srv,
            final int action) {
        this.action = action;
        this.target = listener;
        this.args = data;
        this.request = req;
        this.responder = srv;
    }

    @Override
    public final void run() {
        // Only 0 picks the start callback; any other value, including an unexpected one, falls
        // through to the completion callback.
        switch (action) {
            case 0: {
                // The listener is read when run executes, not at construction, so the call goes to
                // whatever listener the source holds at that moment; the casts throw
                // ClassCastException if the pair or listener holds other types.
                final EventListener l = (EventListener) target.source.listener;
                l.onLoadStarted(
                    (Integer) args.first,
                    (Payload) args.second,
                    request,
                    responder
                );
                return;
            }
            default: {
                final EventListener l = (EventListener) target.source.listener;
                l.onLoadCompleted(
                    (Integer) args.first,
                    (Payload) args.second,
                    request,
                    responder
                );
                return;
            }
        }
    }
    public final int action;
    public final Request request;
    public final CallbackHost target;
    public final Responder responder;
    public final Pair args;
}

/*
 * Single-argument function whose behaviour is chosen by kind, with first and second holding the
 * values captured for that branch. One kind forwards a verified click to an ad callback, and
 * another shortens a pair of strings to a length. Others pass an MRAID command to the view's
 * controller, or fail a message channel and drain its pending messages. Any other kind removes a
 * layout-change listener from a view. Branches run only for their side effects return
 * UnitValue.INSTANCE.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;

import io.bidmachine.AdProcessCallback;

import java.util.concurrent.CancellationException;

public final class LambdaAdapter extends BaseLambda implements SingleArgFunction {

    public final int kind;
    public final Object first;
    public final Object second;

    public LambdaAdapter(int kind, Object first, Object second) {
        super(1);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        int kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                AdProcessCallback callback = (AdProcessCallback) p0;
                callback.processClickVerified((ClickTarget) first, (ActionSender) second);
                return unit;
            case 1:
                int intValue = ((Number) p0).intValue();
                String right = (String) second;
                String left = (String) first;
                String value;
                // A limit of 0 gives an empty string. Example: left "abcdef" and right "xy" give a
                // threshold of 2 + 6 + 1 = 9. A limit of 4 keeps the last 4 characters of left,
                // and a limit of 9 or more joins right, ":" and left.
                if (intValue == 0) {
                    value = "";
                } else {
                    int length = left.length();
                    if (intValue < right.length() + length + 1) {
                        // Keeps the last characters of the left part
                        String reversed = new StringBuilder(left).reverse().toString();
                        String taken = StringSlices.take(Math.min(intValue, left.length()), reversed);
                        value = new StringBuilder(taken).reverse().toString();
                    } else {
                        value = StringConcat.join(right, ":", left);
                    }
                }
                return value;
            case 2:
                String str = (String) p0;
                MraidAdView mraidAdView = (MraidAdView) first;
                mraidAdView.controller.handleCommand(mraidAdView, str, (Point) second);
                return unit;
            case 3:
                // The error callback runs first. The channel is then closed with the cause and
                // drained: each queued UpdateMessage has its ack completed as a failure with th,
                // or with a CancellationException when th is null.
                Throwable th = (Throwable) p0;
                ((ErrorCallback) first).invoke(th);
                MessageChannel channel = (MessageChannel) ((Metadata) second).channel;
                channel.close(th, false);
                UnitValue received;
                do {
                    Object message = channel.tryReceive();
                    // A ChannelFailure result is treated like no message, which ends the loop.
                    boolean failed = message instanceof ChannelFailure;
                    received = null;
                    if (failed) {
                        message = null;
                    }
                    if (message != null) {
                        WriteMessage writeCtx = (WriteMessage) message;
                        if (writeCtx instanceof UpdateMessage) {
                            ((UpdateMessage) writeCtx).ack.completeWith(new FailedOutcome(th == null ? new CancellationException("DataStore scope was cancelled before updateData could complete") : th, false));
                        }
                        received = unit;
                    }
                } while (received != null);
                return unit;
            // Reached for any kind other than 0 to 3.
            default:
                ((View) first).removeOnLayoutChangeListener((LayoutChangeListener) second);
                return unit;
        }
    }
}

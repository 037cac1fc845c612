/*
 * Defers one of two calls as a Callable whose fields are untyped and cast inside call(). Kind 0
 * returns the result of kd.a. Any other kind wraps the given Callable and ResultTarget in a
 * SubmittedTask and returns whatever the holder's executor.submit gives back.
 */
package app.callbacks;

import com.inmobi.media.N4;
import com.inmobi.media.kd;

import java.util.concurrent.Callable;

import executors.ExecutorHolder;
import tasks.ResultTarget;

public final class CallableTask implements Callable {
    public final int kind;
    public final Object owner;
    public final Object arg;
    public final Object config;

    public CallableTask(Object owner, Object arg, Object config, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
        this.config = config;
    }

    @Override
    public final Object call() {
        return switch (kind) {
            // Kind 0 needs owner to be a kd, arg a String and config an N4, or the casts throw
            // ClassCastException.
            case 0 -> kd.a((kd) owner, (String) arg, (N4) config);
            default -> {
                ExecutorHolder holder = (ExecutorHolder) owner;
                // getClass() throws NullPointerException when holder is null, so a missing holder
                // fails here before any task is built or submitted.
                holder.getClass();
                ResultTarget target = (ResultTarget) config;
                Callable callable = (Callable) arg;
                SubmittedTask task = new SubmittedTask(10, callable, target);
                yield holder.executor.submit(task);
            }
        };
    }
}

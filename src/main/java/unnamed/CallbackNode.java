/*
 * Node of a singly linked list of callbacks, each pairing a Runnable with an Executor; only next
 * can change, and the shared sentinel has both null.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CallbackNode {
    public static final CallbackNode sentinel = new CallbackNode();
    public final Executor executor;
    public CallbackNode next;
    public final Runnable task;

    public CallbackNode() {
        this.task = null;
        this.executor = null;
    }

    public CallbackNode(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}

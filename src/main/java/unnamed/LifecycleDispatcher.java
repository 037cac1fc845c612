package unnamed;

/**
 * Runnable that passes the stored manager to one static method of its class, chosen by action.
 * Actions 0 to 3 call a, b, c and e; any other value calls d.
 */
public final class LifecycleDispatcher implements Runnable {
    public LifecycleDispatcher(final com.ironsource.lifecycle.b manager, final int action) {
        this.action = action;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> com.ironsource.lifecycle.b.a(manager);
            case 1 -> com.ironsource.lifecycle.b.b(manager);
            case 2 -> com.ironsource.lifecycle.b.c(manager);
            case 3 -> com.ironsource.lifecycle.b.e(manager);
            default -> com.ironsource.lifecycle.b.d(manager);
        }
    }

    public final int action;
    public final com.ironsource.lifecycle.b manager;
}

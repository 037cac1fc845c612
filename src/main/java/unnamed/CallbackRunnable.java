/*
 * Runnable that calls handleCallback on the MraidContext given at construction. Variant 0 and
 * every other variant value make the same call, so the variant does not change behaviour.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final int variant;
    public final MraidContext mraidContext;

    public CallbackRunnable(MraidContext mraidContext, int i) {
        this.variant = i;
        this.mraidContext = mraidContext;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.mraidContext.handleCallback();
                return;
            default:
                this.mraidContext.handleCallback();
                return;
        }
    }
}

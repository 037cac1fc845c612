/*
 * Zero-argument callback whose work depends on type. Type 0 marks a LoadNotifier loaded and posts
 * a PostTask with value and action to the main thread. Any other type stores value in a
 * StateHolder and runs action at once.
 */
package unnamed;

public final class DeferredAction extends BaseLambda implements Function0 {
    public final int type;
    public final Object owner;
    public final boolean value;
    public final Function0 action;

    public DeferredAction(Object owner, boolean value, Function0 action, int type) {
        super(0);
        this.type = type;
        this.owner = owner;
        this.value = value;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                LoadNotifier notifier = (LoadNotifier) this.owner;
                notifier.loaded();
                MainThreadPoster.post(new PostTask(notifier, this.value, this.action));
                return Unit.INSTANCE;
            }
            // Here action must also be a PendingCallback, or the cast throws ClassCastException.
            default:
                ((StateHolder) this.owner).setState(this.value);
                ((PendingCallback) this.action).invoke();
                return Unit.INSTANCE;
        }
    }

}

/*
 * A job that always reports itself active and never disposed; getSelf returns this same instance.
 */
package unnamed;

public final class CompletedJob extends AbstractJob implements ActiveJob {
    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final boolean isDisposed() {
        return false;
    }

    @Override
    public final CompletedJob getSelf() {
        return this;
    }
}

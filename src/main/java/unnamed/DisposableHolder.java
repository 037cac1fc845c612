/*
 * Holds an owner, scope and dispatcher plus a result and index that are set later; cancel tears
 * down whatever result was stored.
 */
package unnamed;

public final class DisposableHolder {
    public final OwnerRef owner;
    public final ScopeHolder scope;
    public final Dispatcher dispatcher;
    public Object result;
    /**
     * Starts at -1 and is passed unchanged to disposeAt if nothing assigns it.
     */
    public int index = -1;

    public DisposableHolder(OwnerRef ownerRef, ScopeHolder scopeHolder, Dispatcher dispatcher) {
        EmptyState value = EmptyState.INSTANCE;
        EmptyValue emptyValue = EmptyValue.INSTANCE;
        this.owner = ownerRef;
        this.scope = scopeHolder;
        this.dispatcher = dispatcher;
    }

    public final void cancel() {
        // A Disposer is told its index and the owner's handle; a Releasable is released; any other
        // value, null included, is left alone.
        Object obj = this.result;
        if (obj instanceof Disposer) {
            ((Disposer) obj).disposeAt(this.index, this.owner.handle);
        } else {
            boolean z = obj instanceof Releasable;
            Releasable releasable = null;
            if (z) {
                releasable = (Releasable) obj;
            }
            if (releasable != null) {
                releasable.release();
            }
        }
    }
}

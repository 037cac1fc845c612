/*
 * Final AdProcessCallbackHolder that passes the wrapped object straight to its superclass
 * constructor.
 */
package unnamed;

public final class WrappedObject extends AdProcessCallbackHolder {
    public WrappedObject(Object wrapped) {
        super(wrapped);
    }
}

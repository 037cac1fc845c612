/*
 * Concrete StreamState whose constructors only pass through to the superclass.
 */
package unnamed;

public final class DefaultStreamCopy extends StreamState {
    public DefaultStreamCopy(StreamState trackFormat) {
        super(trackFormat);
    }

    public DefaultStreamCopy() {
        super();
    }
}

package unnamed;

/**
 * Adds nothing to MultiTypeHolder; size is passed straight to its constructor.
 */
public final class SizedBuffer extends MultiTypeHolder {

    public SizedBuffer(int size) {
        super(size);
    }
}

package unnamed;

import java.io.IOException;

/**
 * IOException subtype with no message or cause.
 */
public final class CancelledIoException extends IOException {

    /**
     * Creates a new exception.
     */
    public CancelledIoException() {
    }
}

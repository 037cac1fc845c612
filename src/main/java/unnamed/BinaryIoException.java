/*
 * IOException subtype that adds no fields and no constructors beyond the default.
 */
package unnamed;

import java.io.IOException;

public final class BinaryIoException extends IOException {}

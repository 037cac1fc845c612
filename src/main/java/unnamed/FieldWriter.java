/*
 * Writes source into the WriterContext dest: kind 0 writes it as a String, any other kind as a
 * Boolean.
 */
package unnamed;

import java.io.IOException;

public final class FieldWriter implements ValueWriter {
    public final int kind;

    public FieldWriter(int i) {
        this.kind = i;
    }

    @Override
    public final void write(Object source, Object dest) throws IOException {
        // The casts throw ClassCastException if dest or source has another type.
        switch (this.kind) {
            case 0:
                ((WriterContext) dest).writeString((String) source);
                break;
            default:
                ((WriterContext) dest).writeBoolean((Boolean) source);
                break;
        }
    }
}

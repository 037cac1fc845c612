/*
 * Encodes an event message into one reused in-memory buffer: scheme id and value as
 * null-terminated bytes, then duration and id as big-endian longs, then the raw message data. Both
 * constructor branches set up the same 512-byte initial buffer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Serialises event messages to byte arrays.
 */
public final class DataSerializer {

    public final DataOutputStream output;
    public final ByteArrayOutputStream buffer;

    public DataSerializer(int variant) {
        switch (variant) {
            case 1:
                buffer = new ByteArrayOutputStream(512);
                output = new DataOutputStream(buffer);
                return;
            default:
                buffer = new ByteArrayOutputStream(512);
                output = new DataOutputStream(buffer);
                return;
        }
    }

    public byte[] serialize(EventMessage entry) {
        DataOutputStream output = this.output;
        ByteArrayOutputStream buffer = this.buffer;
        // Clears earlier output so only this message is returned; calls on one instance must not
        // overlap.
        buffer.reset();
        byte[] data;
        try {
            // Both strings are written null-terminated.
            output.writeBytes(entry.schemeIdUri);
            output.writeByte(0);
            output.writeBytes(entry.value);
            output.writeByte(0);
            output.writeLong(entry.durationMs);
            output.writeLong(entry.id);
            output.write(entry.messageData);
            output.flush();
            data = buffer.toByteArray();
        } catch (IOException error) {
            ErrorUtils.handleIoError(error);
            // Null is returned if the error handler returns.
            data = null;
        }
        return data;
    }
}

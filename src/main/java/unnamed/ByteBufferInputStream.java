/*
 * Presents the unread bytes of a ByteBuffer as an InputStream. Each constructor reads from a slice
 * of its source buffer, so reads move only the slice's position and leave the source's position
 * and limit untouched. The read methods, available, mark and reset all work on that one slice
 * position, and end of stream is the slice having no bytes remaining.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.InvalidMarkException;

public final class ByteBufferInputStream
extends InputStream {
    /**
     * Set to 1 or 0 depending on which constructor ran; no method in this class reads it.
     */
    public final int kind;
    public final ByteBuffer buffer;

    public ByteBufferInputStream(com.explorestack.protobuf.l4 source) {
        this.kind = 1;
        this.buffer = source.a.slice();
    }

    public ByteBufferInputStream(NioBytes source) {
        this.kind = 0;
        this.buffer = source.buffer.slice();
    }

    public final int available() {
        return this.buffer.remaining();
    }

    /**
     * readLimit is ignored: the mark stays valid however many bytes are read afterwards.
     */
    public final void mark(int readLimit) {
        this.buffer.mark();
    }

    public final boolean markSupported() {
        return true;
    }

    /**
     * Returns the next byte as 0..255, or -1 once the slice is empty.
     */
    public final int read() {
        int result = -1;
        ByteBuffer byteBuffer = this.buffer;
        boolean hasRemaining = byteBuffer.hasRemaining();
        if (hasRemaining) {
            // Masking with 0xFF turns the signed byte into an unsigned value, so a stored byte of
            // -1 reads as 255 and cannot be mistaken for end of stream.
            result = this.buffer.get() & 0xFF;
        }
        return result;
    }

    /**
     * Copies min(length, remaining) bytes. For example, with 5 bytes left and length 8 it copies 5
     * and returns 5. It returns -1 only when nothing remains, so length 0 with bytes left returns
     * 0.
     */
    public final int read(byte[] bytes, int offset, int length) {
        int count = -1;
        ByteBuffer byteBuffer = this.buffer;
        boolean hasRemaining = byteBuffer.hasRemaining();
        if (hasRemaining) {
            count = this.buffer.remaining();
            count = Math.min(length, count);
            this.buffer.get(bytes, offset, count);
        }
        return count;
    }

    /**
     * Calling reset before any mark makes ByteBuffer throw InvalidMarkException, which is
     * rewrapped as the IOException that InputStream callers expect.
     */
    public final void reset() throws IOException {
        try {
            this.buffer.reset();
            return;
        }
        catch (InvalidMarkException invalidMarkException) {
            throw new IOException(invalidMarkException);
        }
    }
}

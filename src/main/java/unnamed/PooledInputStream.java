/*
 * InputStream adapter that passes every call to a BufferedInputSource. It keeps the last
 * IOException thrown by a read or skip so the error can still be read after it has been rethrown.
 * Instances are recycled: release() clears the source and the saved exception, then puts the
 * object on a shared static queue, synchronizing on that queue.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class PooledInputStream extends InputStream {
    /**
     * Shared by all instances, so every access must synchronize on the deque itself.
     */
    public static final ArrayDeque RECYCLED_STREAMS = new ArrayDeque(0);
    public IOException ioException;
    public BufferedInputSource wrapped;

    public final int available() {
        return this.wrapped.available();
    }

    public final void close() throws IOException {
        this.wrapped.close();
    }

    public final void mark(int readLimit) {
        this.wrapped.mark(readLimit);
    }

    public final boolean markSupported() {
        // getClass() only forces a NullPointerException when wrapped is null. Mark support is
        // always reported as true.
        this.wrapped.getClass();
        return true;
    }

    public final int read() throws IOException {
        try {
            return this.wrapped.read();
        } catch (IOException e) {
            // The exception is saved before it is rethrown, so it stays on the stream after the
            // caller catches it.
            this.ioException = e;
            throw e;
        }
    }

    public final int read(byte[] buffer) throws IOException {
        try {
            return this.wrapped.read(buffer);
        } catch (IOException e) {
            this.ioException = e;
            throw e;
        }
    }

    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return this.wrapped.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            this.ioException = e;
            throw e;
        }
    }

    public final void release() {
        // After release the stream can't be used until wrapped is set again, because every
        // delegating call would then hit a null.
        this.ioException = null;
        this.wrapped = null;
        synchronized (RECYCLED_STREAMS) {
            RECYCLED_STREAMS.offer(this);
        }
    }

    public final synchronized void reset() {
        this.wrapped.reset();
    }

    public final long skip(long byteCount) throws IOException {
        try {
            return this.wrapped.skip(byteCount);
        } catch (IOException e) {
            this.ioException = e;
            throw e;
        }
    }
}

/*
 * Sink contract writing bytes from a Buffer, with flush, close and a Timeout; flush and close
 * declare no checked exceptions.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink2 extends Closeable, Flushable {
    @Override
    void flush();

    Timeout timeout();

    void write(Buffer buffer, long j);

    @Override
    void close();
}

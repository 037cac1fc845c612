/*
 * Collects byte ranges into a growable array, but only while started is set; writeOffset marks
 * where the next range goes.
 */
package unnamed;

import java.util.Arrays;

public final class NalBuffer {

        public static final byte[] startCode = new byte[]{ 0, 0, 1 };
        public static final byte[] startCodeAlt = new byte[]{ 0, 0, 1 };
        public boolean started;
        public int unused;
        public int writeOffset;
        public int unusedOffset;
        public byte[] buffer;
        public final int type;

        public NalBuffer(int type) {
            this.type = type;
        }

        public final void append(int offset, int limit, byte[] src) {
            if (started) {
                int len = limit - offset;
                byte[] cur = this.buffer;
                int bufLen = cur.length;
                int newWriteOffset = writeOffset + len;

                // The array grows to twice the needed size: with length 100, writeOffset 90 and 20
                // new bytes, 110 are needed, so it becomes 220.
                if (bufLen < newWriteOffset) {
                    cur = Arrays.copyOf( cur, newWriteOffset * 2 );
                    this.buffer = cur;
                }

                // Copies src[offset, limit) to the old writeOffset; buffer must already be
                // non-null once started is true.
                System.arraycopy( src, offset, cur, newWriteOffset - len, len );
                this.writeOffset += len;
            }
        }
}

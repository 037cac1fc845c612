/*
 * Reads an InputStream fully into one byte array by filling a chain of growing buffers and then
 * joining them into an array of exactly the byte count read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class ByteStreams {
    static {
        new NullOutputStream();
    }

    /**
     * Joins the queued buffers into an array of exactly i bytes, taking only the needed prefix of
     * later buffers; e.g. buffers of 128 and 512 with i = 300 copy 128 bytes, then 172 bytes from
     * the second at offset 128.
     */
    public static byte[] concatBuffers(ArrayDeque arrayDeque, int i) {
        int iMin;
        if (arrayDeque.isEmpty()) {
            return new byte[0];
        }
        byte[] bArr = (byte[]) arrayDeque.removeFirst();
        if (bArr.length == i) {
            return bArr;
        }
        int length = i - bArr.length;
        byte[] bArrCopyOf = Arrays.copyOf(bArr, i);
        while (length > 0) {
            byte[] bArr2 = (byte[]) arrayDeque.removeFirst();
            iMin = Math.min(length, bArr2.length);
            System.arraycopy(bArr2, 0, bArrCopyOf, bArrCopyOf.length - length, iMin);
            length -= iMin;
        }
        return bArrCopyOf;
    }

    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ArrayDeque<byte[]> arrayDeque = new ArrayDeque<>(20);
        // highestOneBit(0) is 0, so the first buffer is 128 bytes; growth then gives 512, 2048,
        // 8192, 16384 and so on.
        int length = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int i = 0;
        while (i < 2147483639) {
            int iMin = Math.min(length, 2147483639 - i);
            byte[] bArr = new byte[iMin];
            arrayDeque.add(bArr);
            int i3 = 0;
            while (i3 < iMin) {
                int i4 = inputStream.read(bArr, i3, iMin - i3);
                if (i4 == -1) {
                    return concatBuffers(arrayDeque, i);
                }
                i3 += i4;
                i += i4;
            }
            // small buffers grow fourfold, larger ones double
            length = IntCasts.saturatedCast((long) length * (length < 4096 ? 4 : 2));
        }
        // At the 2147483639-byte cap one extra byte is probed; any data left means the result
        // cannot fit.
        if (inputStream.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return concatBuffers(arrayDeque, 2147483639);
    }
}

/*
 * InputBuffer of a given size with one added public mutable field, lastPosition.
 */
package unnamed;

public class SizedBuffer extends InputBuffer
{
    public long lastPosition;

    public SizedBuffer(int bufferSize) {
        super(bufferSize);
    }
}

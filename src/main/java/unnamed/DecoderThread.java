/*
 * A dedicated thread that drives a decoder: run calls decodeNext repeatedly until it returns
 * false, and then the thread ends. Every kind value takes the same path and casts the decoder to
 * BufferDecoder.
 */
package unnamed;

public final class DecoderThread extends Thread {
    public final int kind;
    public final DecoderBase decoder;

    public DecoderThread(DecoderBase decoder, int kind) {
        super("ExoPlayer:SimpleDecoder");
        this.kind = kind;
        this.decoder = decoder;
    }

    @Override
    public void run() {
        switch (kind) {
        case 0:
            try {
                do {
                } while (((BufferDecoder) this.decoder).decodeNext());
                return;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        default:
            try {
                do {
                } while (((BufferDecoder) this.decoder).decodeNext());
                return;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

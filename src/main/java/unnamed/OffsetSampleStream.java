/*
 * Wraps a SampleStream and shifts its timeline by a fixed offset: positions passed in are moved
 * back into the source's timeline and buffer timestamps read out are moved forward, while
 * readiness and errors pass straight through.
 */
package unnamed;

public final class OffsetSampleStream implements SampleStream {

    public final SampleStream source;
    public final long offset;

    public OffsetSampleStream(SampleStream source, long offset) {
        this.source = source;
        this.offset = offset;
    }

    @Override
    public void maybeThrowError() {
        this.source.maybeThrowError();
    }

    @Override
    public int skipData(long positionUs) {
        // Example: with an offset of 1000000, skipData(3000000) asks the source to skip to
        // 2000000, and a buffer read at 500000 comes back stamped 1500000.
        return this.source.skipData(positionUs - this.offset);
    }

    @Override
    public boolean isReady() {
        return this.source.isReady();
    }

    // A result of -4 means a buffer was read; its timestamp is shifted by the offset.
    @Override
    public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int flags) {
        int readResult = this.source.readData(formatHolder, buffer, flags);
        if (readResult == -4) {
            buffer.timeUs += this.offset;
        }
        return readResult;
    }
}

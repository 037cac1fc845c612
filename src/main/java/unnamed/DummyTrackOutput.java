/*
 * Track output that discards everything: codec and sample bytes are skipped, formats and metadata
 * are ignored, and data-source reads land in a scratch buffer.
 */
package unnamed;

public final class DummyTrackOutput implements TrackOutput {
    /**
     * Reused by every discarded read, and its 4096-byte length caps each read.
     */
    public final byte[] buffer = new byte[4096];

    @Override
    public void outputCodecData(ParsableBytes parsableBytes, int length, int part) {
        parsableBytes.skipBytes(length);
    }

    @Override
    public void outputFormat(Format format) {
    }

    @Override
    public void outputSampleData(int length, ParsableBytes parsableBytes) {
        parsableBytes.skipBytes(length);
    }

    @Override
    public void outputSampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
    }

    @Override
    public int readDiscardedData(DataSource dataSource, int length, boolean allowEndOfInput) {
        byte[] buffer = this.buffer;
        // Reads at most 4096 bytes, so a length of 10000 reads up to 4096 and callers must loop.
        int read = dataSource.read(buffer, 0, Math.min(buffer.length, length));
        if (read != -1) {
            return read;
        }
        if (allowEndOfInput) {
            return -1;
        }
        SharedCallbacks.throwEndOfInput();
        return 0;
    }

    @Override
    public int readSampleData(DataSource dataSource, int length, boolean allowEndOfInput) {
        // Sample data is discarded the same way as any other read.
        return readDiscardedData(dataSource, length, allowEndOfInput);
    }
}

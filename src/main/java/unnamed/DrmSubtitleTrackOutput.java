/*
 * Wraps a TrackOutput for subtitle tracks. When the session manager supports the current format,
 * sample bytes are buffered locally and decoded through a DrmSession instead of being forwarded;
 * otherwise every call passes straight to the delegate. setFormat must run first, since it decides
 * whether drmSession exists and rewrites the format sent downstream to a cues MIME type. Bytes are
 * appended at writeIndex, and outputSample consumes the range that ends offset bytes before
 * writeIndex.
 */
package unnamed;

public final class DrmSubtitleTrackOutput implements TrackOutput {
    public final TrackOutput delegate;
    public final DrmSessionManager drmSessionManager;
    /**
     * Pending bytes live in sampleBuffer between readIndex and writeIndex.
     */
    public byte[] sampleBuffer;
    public int readIndex = 0;
    public int writeIndex = 0;
    public final ParsableBytes scratch = new ParsableBytes();
    public Format lastFormat = null;
    public DrmSession drmSession = null;

    public DrmSubtitleTrackOutput(TrackOutput trackOutput, DrmSessionManager drmSessionManager) {
        this.delegate = trackOutput;
        this.drmSessionManager = drmSessionManager;
        this.sampleBuffer = MediaUtil.EMPTY_BYTE_ARRAY;
    }

    @Override // unnamed.TrackOutput
    public final void appendSample(ParsableBytes data, int length, int part) {
        if (this.drmSession == null) {
            this.delegate.appendSample(data, length, part);
            return;
        }
        ensureCapacity(length);
        data.readInto(this.writeIndex, length, this.sampleBuffer);
        this.writeIndex += length;
    }

    @Override // unnamed.TrackOutput
    public final void appendSampleData(int length, ParsableBytes data) {
        appendSample(data, length, 0);
    }

    /**
     * Compacts or grows the buffer so that needed bytes fit after the pending data. Example:
     * length 10, readIndex 4, writeIndex 9, needed 3 leaves only 1 free byte; pending is 5 and
     * max(10, 8) is 10, so the same array is reused. The 5 pending bytes move to the front, giving
     * readIndex 0 and writeIndex 5, which leaves 5 bytes free.
     */
    public final void ensureCapacity(int needed) {
        int length = this.sampleBuffer.length;
        int writeIndex = this.writeIndex;
        if (length - writeIndex >= needed) {
            return;
        }
        int pending = writeIndex - this.readIndex;
        int max = Math.max(pending * 2, needed + pending);
        byte[] buffer = this.sampleBuffer;
        if (max > buffer.length) {
            buffer = new byte[max];
        }
        // When the buffer is reused, source and destination overlap; System.arraycopy handles
        // overlapping ranges as if it went through a temporary copy.
        System.arraycopy(this.sampleBuffer, this.readIndex, buffer, 0, pending);
        this.readIndex = 0;
        this.writeIndex = pending;
        this.sampleBuffer = buffer;
    }

    @Override // unnamed.TrackOutput
    public final void outputSample(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
        if (this.drmSession == null) {
            this.delegate.outputSample(timeUs, flags, size, offset, cryptoData);
            return;
        }
        // Buffered samples must arrive with null cryptoData.
        Checks.checkArgument("DRM on subtitles is not supported", cryptoData == null);
        // Example: writeIndex 100, offset 10, size 50 gives start 40, so bytes 40 to 89 are
        // decoded and readIndex becomes 90.
        int start = (this.writeIndex - offset) - size;
        this.drmSession.decode(this.sampleBuffer, start, size, ParseOptions.DEFAULT, new SampleCallback(this, timeUs, flags, 3));
        int end = start + size;
        this.readIndex = end;
        // Once every buffered byte is consumed, both indices reset to 0 so later writes start at
        // the front.
        if (end == this.writeIndex) {
            this.readIndex = 0;
            this.writeIndex = 0;
        }
    }

    @Override // unnamed.TrackOutput
    public final int readFromInput(DataSource input, int length, boolean allowEndOfInput) {
        if (this.drmSession == null) {
            return this.delegate.readFromInput(input, length, allowEndOfInput);
        }
        ensureCapacity(length);
        int read = input.read(this.sampleBuffer, this.writeIndex, length);
        // At end of input, -1 is returned only when the caller allows it; otherwise
        // IoErrors.signalEndOfInput is called, and 0 is returned if that call returns.
        if (read == -1) {
            if (allowEndOfInput) {
                return -1;
            }
            IoErrors.signalEndOfInput();
            return 0;
        }
        this.writeIndex += read;
        return read;
    }

    @Override // unnamed.TrackOutput
    public final void setFormat(Format format) {
        // Calling getClass makes a null sampleMimeType throw NullPointerException here.
        format.sampleMimeType.getClass();
        String mimeType = format.sampleMimeType;
        Checks.checkCondition(MimeTypeUtil.getTrackType(mimeType) == 3);
        // The session is rebuilt only when the format differs from the last one, so repeating the
        // same format keeps the current session and buffered bytes.
        boolean equals = format.equals(this.lastFormat);
        DrmSessionManager drmSessionManager = this.drmSessionManager;
        if (!equals) {
            this.lastFormat = format;
            this.drmSession = drmSessionManager.supportsFormat(format) ? drmSessionManager.createSession(format) : null;
        }
        DrmSession drmSession = this.drmSession;
        TrackOutput trackOutput = this.delegate;
        if (drmSession == null) {
            trackOutput.setFormat(format);
            return;
        }
        // Downstream sees the cues MIME type, with the original MIME type moved into codecs,
        // subsampleOffsetUs set to Long.MAX_VALUE and the manager's cue replacement behavior.
        FormatBuilder builder = format.buildUpon();
        builder.sampleMimeType = MimeTypeUtil.normalize("application/x-media3-cues");
        builder.codecs = mimeType;
        builder.subsampleOffsetUs = Long.MAX_VALUE;
        builder.cueReplacementBehavior = drmSessionManager.getCueReplacementBehavior(format);
        trackOutput.setFormat(new Format(builder));
    }

    @Override // unnamed.TrackOutput
    public final int readSample(DataSource input, int length, boolean allowEndOfInput) {
        return readFromInput(input, length, allowEndOfInput);
    }
}

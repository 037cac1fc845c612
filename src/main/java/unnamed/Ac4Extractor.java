/*
 * Turns an AC-4 byte stream into samples by reading up to 16384 bytes at a time into one shared
 * buffer and passing each chunk to a single Ac4PayloadReader, which writes to the track created in
 * init. init also ends track setup and declares the stream unseekable. sniff peeks past any ID3
 * tags and then requires four frames in a row, each starting with one of two sync values. The
 * started flag makes the reader's time restart at zero on the first read after construction and
 * after every seek.
 */
package unnamed;

import java.util.List;

/**
 * Extracts data from AC-4 bytes. This implementation does not support splitting into samples; the
 * entire stream is output as a single sample.
 */
public final class Ac4Extractor implements StreamExtractor {

    public final Ac4PayloadReader ac4Reader;
    public final ByteScanner buffer;

    public boolean started;

    public Ac4Extractor() {
        ac4Reader = new Ac4PayloadReader(null, 0, "audio/ac4", 1);
        // Capacity matches the read size in readSample, so one read can fill the whole array.
        buffer = new ByteScanner(16384);
    }

    @Override
    public final void init(ExtractorSink output) {
        TrackIdSource trackId = new TrackIdSource(0, 1, 0, (byte) 0);
        ac4Reader.createTracks(output, trackId);
        output.endTracks();
        output.seekMap(new UnseekableMap(-9223372036854775807L));
    }

    @Override
    public final int readSample(InputSource input, SeekPosition seekPosition) {
        // A result of -1 ends extraction. Otherwise position and limit are set so the reader sees
        // only the bytes just read; for example, a 500-byte read exposes indices 0 to 499.
        int bytesRead = input.read(buffer.data, 0, 16384);
        if (bytesRead == -1) {
            return -1;
        }
        buffer.setPosition(0);
        buffer.setLimit(bytesRead);
        // Feed whole buffer to reader.
        if (!started) {
            // Only the first chunk after construction or a seek resets timeUs; later chunks leave
            // it as the reader set it.
            ac4Reader.timeUs = 0L;
            started = true;
        }
        ac4Reader.consume(buffer);
        return 0;
    }

    @Override
    public final void seek(long position, long timeUs) {
        // Clearing the flag makes the next readSample reset the reader's time to zero.
        started = false;
        ac4Reader.seek();
    }

    @Override
    public final boolean sniff(InputSource input) {
        ByteScanner scratch = new ByteScanner(10);
        int startPosition = 0;
        PeekableInput peekInput = (PeekableInput) input;
        // Skip any ID3 headers.
        while (true) {
            peekInput.peekFully(scratch.data, 0, 10, false);
            scratch.setPosition(0);
            // The first three bytes are compared with the tag marker, and bytes 6 to 9 hold the
            // tag size. Since the 10 header bytes were already peeked, only headerSize more are
            // skipped, while startPosition grows by headerSize plus 10.
            if (scratch.readUnsignedInt24() != 4801587) {
                break;
            }
            scratch.skipBytes(3);
            int headerSize = scratch.readSynchSafeInt();
            startPosition += headerSize + 10;
            peekInput.advancePeekPosition(headerSize, false);
        }
        // Rewinds, then moves the peek to just past the tags, so frame scanning begins there.
        peekInput.peekPosition = 0;
        peekInput.advancePeekPosition(startPosition, false);

        int headerPosition = startPosition;

        while (true) {
            int validFramesCount = 0;
            while (true) {
                int headerSize = 7;
                peekInput.peekFully(scratch.data, 0, 7, false);
                scratch.setPosition(0);
                int syncWord = scratch.readUnsignedShort();
                // On a mismatch the scan restarts one byte further on with the frame count back at
                // zero. It gives up once 8192 offsets past startPosition have been tried.
                if (syncWord != 44096 && syncWord != 44097) {
                    // No sync word here; retry one byte further on.
                    peekInput.peekPosition = 0;
                    headerPosition++;
                    if (headerPosition - startPosition < 8192) {
                        peekInput.advancePeekPosition(headerPosition, false);
                        break;
                    }
                    return false;
                }
                if (++validFramesCount >= 4) {
                    return true;
                }
                // Skip frame data.
                byte[] array = scratch.data;
                int frameUnitSize;
                if (array.length < 7) {
                    frameUnitSize = -1;
                } else {
                    // Bytes 2 and 3 give the frame size. The value 65535 means the size is in
                    // bytes 4 to 6 with a 7-byte header; any other value means a 4-byte header,
                    // and the second sync value adds 2. For size 1000 with the first sync value,
                    // the frame spans 1004 bytes.
                    int sizeBytes = (array[2] & 0xff) << 8 | (array[3] & 0xff);
                    if (sizeBytes == 65535) {
                        sizeBytes = ((array[4] & 0xff) << 16) | ((array[5] & 0xff) << 8) | (array[6] & 0xff);
                    } else {
                        headerSize = 4;
                    }
                    if (syncWord == 44097) {
                        headerSize += 2;
                    }
                    frameUnitSize = sizeBytes + headerSize;
                }
                if (frameUnitSize == -1) {
                    return false;
                }
                // The 7 header bytes were already peeked, so a 1004-byte frame moves the peek by
                // 997, to the next header.
                frameUnitSize -= 7;
                peekInput.advancePeekPosition(frameUnitSize, false);
            }
        }
    }

    @Override
    public final void release() {}

    @Override
    public final StreamExtractor getUnwrappedExtractor() {
        return this;
    }

    @Override
    public final List getSniffFailureDetails() {
        SequenceIterator emptyIterator = ImmutableSequence.EMPTY_ITERATOR;
        // Always returns ArraySequence.EMPTY; sniff records no failure details.
        return ArraySequence.EMPTY;
    }
}

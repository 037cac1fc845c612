/*
 * Parses an elementary video stream that is split by start codes. It writes every byte through to
 * a SampleOutput and marks where each frame sample begins and ends. The first sequence header is
 * captured from a 179 code up to the next code, plus one 181 unit that follows it directly, and
 * yields a single Format with size, pixel ratio and frame duration. Frame times come from seek, or
 * else from the previous frame plus that duration. With a sink, 178 units are collected, unescaped
 * and passed on with the current time. createTracks must run before consume or endSegment.
 */
package unnamed;

import android.util.Pair;

import java.util.Arrays;
import java.util.Collections;

public final class Mpeg2VideoReader implements StreamReader {
    /**
     * Indexed by the 4-bit rate code in header byte 7 minus one. Codes 1 to 8 map here; 0 or 9 to
     * 15 give no frame duration.
     */
    public static final double[] FRAME_RATES = {23.976023976023978d, 24.0d, 25.0d, 29.97002997002997d, 30.0d, 50.0d, 59.94005994005994d, 60.0d};
    public String trackId;
    public long currentTimeUs;
    public boolean formatSet;
    public long frameDurationUs;
    public boolean hasFrameStart;
    public long lastFrameStart;
    public boolean keyFrame;
    public boolean awaitingFrame;
    public final WebRequestSender sink;
    public final HeaderBuffer seqHeader;
    public SampleOutput output;
    public final String sourceName;
    /**
     * Carries partial start-code matches between consume calls, so a code split across two buffers
     * is still found.
     */
    public final boolean[] prefixFlags = new boolean[4];
    public final NalBuffer userData;
    public long totalBytes;
    public final ParsableBytes pendingPacket;
    public long pendingTimeUs;

    public Mpeg2VideoReader(WebRequestSender sink, String sourceName) {
        HeaderBuffer seqHeader = new HeaderBuffer(0);
        seqHeader.data = new byte[128];
        this.seqHeader = seqHeader;
        this.sink = sink;
        this.sourceName = sourceName;
        if (sink != null) {
            this.userData = new NalBuffer(178, 0);
            this.pendingPacket = new ParsableBytes();
        } else {
            this.userData = null;
            this.pendingPacket = null;
        }
        // This value marks a time as unset throughout the class.
        this.pendingTimeUs = -9223372036854775807L;
        this.currentTimeUs = -9223372036854775807L;
    }

    @Override
    public final void reset() {
        // Clears scan and capture state but keeps formatSet, output and frameDurationUs. After a
        // reset no new format is emitted, and timing resumes from a later seek.
        NalUnits.clearPrefixFlags(this.prefixFlags);
        HeaderBuffer seqHeader = this.seqHeader;
        seqHeader.filling = false;
        seqHeader.length = 0;
        seqHeader.extensionPosition = 0;
        NalBuffer userData = this.userData;
        if (userData != null) {
            userData.reset();
        }
        this.totalBytes = 0L;
        this.hasFrameStart = false;
        this.pendingTimeUs = -9223372036854775807L;
        this.currentTimeUs = -9223372036854775807L;
    }

    @Override
    public final void endSegment(boolean isLastSegment) {
        // Closes the open frame only at the last segment, sized from its start to all bytes
        // written so far: 12000 total with a start at 9000 gives 3000.
        Preconditions.checkNotNull(this.output);
        if (isLastSegment) {
            int flags = this.keyFrame ? 1 : 0;
            int size = (int) (this.totalBytes - this.lastFrameStart);
            this.output.sampleMetadata(this.currentTimeUs, flags, size, 0, null);
        }
    }

    @Override
    public final void consume(ParsableBytes data) {
        int NAL_type;
        Pair createCaptionFormat;
        double frameRate;
        Preconditions.checkNotNull(this.output);
        int offset = data.position;
        int limit = data.limit;
        byte[] dataArray = data.data;
        // Every byte goes to the output before the scan, so the sample sizes below are computed
        // back from totalBytes.
        this.totalBytes += data.bytesLeft();
        this.output.sampleData(data.bytesLeft(), data);
        while (true) {
            int nextSequenceHeader = NalUnits.findNalUnit(dataArray, offset, limit, this.prefixFlags);
            HeaderBuffer seqHeader = this.seqHeader;
            NalBuffer userData = this.userData;
            // With no further start code, the rest goes to any header or user-data capture in
            // progress, and the scan waits for the next call.
            if (nextSequenceHeader == limit) {
                if (!this.formatSet) {
                    seqHeader.onData(offset, limit, dataArray);
                }
                if (userData != null) {
                    userData.append(offset, limit, dataArray);
                    return;
                }
                return;
            }
            NAL_type = dataArray[nextSequenceHeader + 3] & 255;
            // Negative when the code began in the previous buffer, as found through prefixFlags;
            // its size is how many of the code's bytes were already captured.
            int lengthAlreadyReadInCurrentNAL = nextSequenceHeader - offset;
            if (!this.formatSet) {
                if (lengthAlreadyReadInCurrentNAL > 0) {
                    seqHeader.onData(offset, nextSequenceHeader, dataArray);
                }
                int bytesAlreadyPassed = lengthAlreadyReadInCurrentNAL < 0 ? -lengthAlreadyReadInCurrentNAL : 0;
                if (seqHeader.filling) {
                    // Trims the start-code bytes already fed in from the previous buffer, so the
                    // header ends just before this code.
                    int remaining = seqHeader.length - bytesAlreadyPassed;
                    seqHeader.length = remaining;
                    // A 181 unit right after the header is kept too: its offset is remembered and
                    // capture runs on until the next code.
                    if (seqHeader.extensionPosition == 0 && NAL_type == 181) {
                        seqHeader.extensionPosition = remaining;
                        seqHeader.onData(0, 3, HeaderBuffer.START_CODE);
                    } else {
                        seqHeader.filling = false;
                        String id = this.trackId;
                        id.getClass();
                        // Bytes 4 to 7 are read as fixed fields, after the 3-byte START_CODE and
                        // the code byte. Bytes 0x2D, 0x01, 0xE0 give width 45<<4|0 = 720 and
                        // height 1<<8|224 = 480.
                        byte[] header = Arrays.copyOf(seqHeader.data, seqHeader.length);
                        int widthHigh = header[4] & 255;
                        byte sizeByte = header[5];
                        int heightLow = header[6] & 255;
                        int width = ((sizeByte & 255) >> 4) | (widthHigh << 4);
                        int height = ((sizeByte & 15) << 8) | heightLow;
                        int aspectRatioCode = (header[7] & 240) >> 4;
                        float pixelRatio = 1.0f;
                        // Aspect codes 2, 3 and 4 turn a display ratio into a pixel ratio. Code 3
                        // at 720x480 gives 480*16/(720*9) ≈ 1.185. Any other code keeps 1.0.
                        if (aspectRatioCode != 2) {
                            if (aspectRatioCode != 3) {
                                if (aspectRatioCode == 4) {
                                    pixelRatio = (height * 121) / (float) (width * 100);
                                }
                            } else {
                                pixelRatio = (height * 16.0f) / (width * 9.0f);
                            }
                        } else {
                            pixelRatio = (height * 4.0f) / (width * 3.0f);
                        }
                        FormatBuilder builder = new FormatBuilder();
                        builder.id = id;
                        builder.containerMimeType = MimeTypeUtil.normalize(this.sourceName);
                        builder.sampleMimeType = MimeTypeUtil.normalize("video/mpeg2");
                        builder.width = width;
                        builder.height = height;
                        builder.pixelRatio = pixelRatio;
                        builder.initData = Collections.singletonList(header);
                        Format2 format2 = new Format2(builder);
                        // Code 4 gives index 3 and 29.97 fps. With equal rate fields the duration
                        // is 1000000/29.97 ≈ 33366 us; fields 1 and 0 double the rate to 59.94.
                        int frameRateCode = (header[7] & 15) - 1;
                        long durationUs = 0;
                        if (frameRateCode >= 0) {
                            double[] rates = FRAME_RATES;
                            if (frameRateCode < rates.length) {
                                double baseRate = rates[frameRateCode];
                                int extensionIndex = seqHeader.extensionPosition + 9;
                                byte extension = header[extensionIndex];
                                int rateNumerator = (extension & 96) >> 5;
                                int rateDenominator = extension & 31;
                                if (rateNumerator != rateDenominator) {
                                    frameRate = baseRate * ((rateNumerator + 1.0d) / (rateDenominator + 1.0d));
                                } else {
                                    frameRate = baseRate;
                                }
                                durationUs = (long) (1000000.0d / frameRate);
                            }
                        }
                        createCaptionFormat = Pair.create(format2, durationUs);
                        this.output.format((Format2) createCaptionFormat.first);
                        this.frameDurationUs = ((Long) createCaptionFormat.second).longValue();
                        this.formatSet = true;
                    }
                } else {
                    // Capture turns on only at a 179 code; once formatSet is true, no header is
                    // captured again.
                    if (NAL_type == 179) {
                        seqHeader.filling = true;
                    }
                    seqHeader.onData(0, 3, HeaderBuffer.START_CODE);
                }
            }
            if (userData != null) {
                if (lengthAlreadyReadInCurrentNAL > 0) {
                    userData.append(offset, nextSequenceHeader, dataArray);
                    lengthAlreadyReadInCurrentNAL = 0;
                } else {
                    lengthAlreadyReadInCurrentNAL = -lengthAlreadyReadInCurrentNAL;
                }
                // A finished 178 unit is unescaped in place and handed to the sink with the time
                // of the frame it arrived in, before that time moves on below.
                if (userData.end(lengthAlreadyReadInCurrentNAL)) {
                    byte[] nalData = userData.data;
                    int unescapedLength = NalUnits.unescapeStream(userData.length, nalData);
                    int sdkInt = MathUtil.sdkInt;
                    byte[] nalBytes = userData.data;
                    ParsableBytes packet = this.pendingPacket;
                    packet.reset(unescapedLength, nalBytes);
                    this.sink.parsePayload(this.currentTimeUs, packet);
                }
                // A new user-data unit starts only when the byte before the code value is 1.
                if (NAL_type == 178) {
                    int marker = data.data[nextSequenceHeader + 2] & 255;
                    if (marker == 1) {
                        userData.start(NAL_type);
                    }
                }
            }
            // A sample closes at the first 0 or 179 code after a 0 code, and the next sample opens
            // at that same code. So a 179 header and the picture after it share one sample.
            if (NAL_type == 0 || NAL_type == 179) {
                int bytesWrittenPastPosition = limit - nextSequenceHeader;
                if (this.awaitingFrame && this.formatSet) {
                    long timeUs = this.currentTimeUs;
                    if (timeUs != -9223372036854775807L) {
                        int flags = this.keyFrame ? 1 : 0;
                        // Bytes after this code are already written, so they are cut from the size
                        // and given as the offset: total 10000, start 6000 and 500 past give size
                        // 3500 and offset 500.
                        int size = (int) (this.totalBytes - this.lastFrameStart) - bytesWrittenPastPosition;
                        this.output.sampleMetadata(timeUs, flags, size, bytesWrittenPastPosition, null);
                    }
                }
                if (!this.hasFrameStart || this.awaitingFrame) {
                    this.lastFrameStart = this.totalBytes - bytesWrittenPastPosition;
                    // A seek time is used once. Otherwise the time is the previous time plus
                    // frameDurationUs, such as 1000000 + 33366. With neither, the time stays unset
                    // and no metadata is sent for that sample.
                    long nextTimeUs = this.pendingTimeUs;
                    if (nextTimeUs == -9223372036854775807L) {
                        long lastTimeUs = this.currentTimeUs;
                        nextTimeUs = lastTimeUs != -9223372036854775807L ? lastTimeUs + this.frameDurationUs : -9223372036854775807L;
                    }
                    this.currentTimeUs = nextTimeUs;
                    this.keyFrame = false;
                    this.pendingTimeUs = -9223372036854775807L;
                    this.hasFrameStart = true;
                }
                this.awaitingFrame = NAL_type == 0;
            } else if (NAL_type == 184) {
                // A 184 code marks the current sample as a key frame; the flag clears when the
                // next sample opens.
                this.keyFrame = true;
            }
            offset = nextSequenceHeader + 3;
        }
    }

    @Override
    public final void seek(int flags, long offset) {
        // Only the time is kept, as the timestamp of the next sample that opens; flags are
        // ignored.
        this.pendingTimeUs = offset;
    }

    @Override
    public final void createTracks(TrackProvider extractorOutput, TrackIdGenerator idGenerator) {
        // Assigns the format id and track id before creating a track of type 2. Caption tracks are
        // set up through the sink only when one exists.
        idGenerator.generateNewId();
        idGenerator.checkInitialized();
        this.trackId = idGenerator.formatId;
        idGenerator.checkInitialized();
        this.output = extractorOutput.track(idGenerator.trackId, 2);
        WebRequestSender webRequestSender = this.sink;
        if (webRequestSender != null) {
            webRequestSender.createCaptionTracks(extractorOutput, idGenerator);
        }
    }
}

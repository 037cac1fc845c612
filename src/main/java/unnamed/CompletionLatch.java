/*
 * Adapts one delegate object to many callback and parser interfaces. Each instance pairs a type
 * tag with one value object, which the constructors choose from the tag or take from the caller.
 * Each method then either returns a fixed answer or casts value to the class it needs and forwards
 * to it. A method called on an instance whose value has another class fails with
 * ClassCastException. The Matroska handlers share parser state: readIntElement stores cluster
 * time, block additional id and track fields, and readElement reads them when it processes block
 * and track payloads.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;

import com.explorestack.protobuf.ByteString;
import com.explorestack.protobuf.RopeByteString;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.InternalNetworkInitializationCallback;
import io.bidmachine.NetworkAdapter;
import io.bidmachine.NetworkInitializationCallback;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * An instance's behaviour depends on the runtime class of value, not on which interface a caller
 * holds it through.
 */
public final class CompletionLatch implements DurationPolicy,
        LoaderFactory,
        SeekPolicy,
        CueParser,
        AdCallbacks,
        ChildBoundsCallback,
        FrameListener,
        NetworkInitializationCallback,
        ConfigSupplier,
        BlockFactory {

    public static CompletionLatch instance;

    /**
     * Tag chosen at construction; the int constructor and createLoader switch on it.
     */
    public final int type;
    /**
     * The single delegate; every non-constant method casts this to the class its role needs.
     */
    public final Object value;

    /**
     * Builds a default delegate for the tag. For example, 4 wraps a nested instance of tag 13, 14
     * gives the ByteReader that parseSubtitle uses, and 26 gives the empty ArrayDeque that
     * appendByteString stacks onto. Any tag not listed gets Budget(5, 1f, false).
     */
    public CompletionLatch(int type) {
        this.type = type;
        switch (type){
            case 4: {
                // The recursion stops at one level because tag 13 has its own case and builds an
                // ExpiringCache(500L), not another latch.
                value = new CompletionLatch(13);
                break;
            }
            case 5: {
                value = new ParsableBytes(10);
                break;
            }
            case 13: {
                value = new ExpiringCache(500L);
                break;
            }
            case 14: {
                value = new ByteReader();
                break;
            }
            case 26: {
                value = new ArrayDeque<>();
                break;
            }
            case 29: {
                value = new MultiTypeAdapter(24);
                break;
            }
            default: {
                value = new Budget(5, 1f, false);
            }
        }
    }

    /**
     * No check ties type to the class of value, so the caller must keep them consistent.
     */
    public CompletionLatch(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    /**
     * Stores only the uuid, under tag 23.
     */
    public CompletionLatch(UUID uuid, int method, byte[] data, UUID[] optionalKeyIds) {
        this.type = 23;
        this.value = uuid;
    }

    public CompletionLatch(ParamsBundle params) {
        type = 3;
        // Copies params.values into a new HashMap before wrapping it read-only, so later changes
        // to the bundle's map do not show through value.
        value = Collections.unmodifiableMap(new HashMap<>(params.values));
    }

    public CompletionLatch(AppContext appContext) {
        type = 27;
        // Opens the private preferences file Ads.sharedName; saveJsonTime writes into it.
        value = appContext.getSharedPreferences("Ads.sharedName", Context.MODE_PRIVATE);
    }

    public CompletionLatch(Uri contentUri, ClipDescription description, Uri imageUri) {
        this.type = 6;
        // API 25 and above get ContentInfoApi25; older devices get an ElementAction with the same
        // three arguments and tag 26.
        if (Build.VERSION.SDK_INT >= 25) {
            value = new ContentInfoApi25(contentUri, description, imageUri);
        } else {
            value = new ElementAction(contentUri, description, imageUri, 26);
        }
    }

    public CompletionLatch(Context context) {
        type = 7;
        value = new ContextHelper(context, 4, false);
    }

    @Override
    public TimeSource createLoader(ElementAction builder) {
        int type = this.type;
        Object value = this.value;
        switch (type){
            case 4:{
                return new CompletionLoader((CompletionLatch) value);
            }
            default:{
                return new ResourceStreamLoader((Resources) value, builder.resolve(Uri.class, InputStream.class));
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onAdLoaded(AdView adView) {

    }

    @Override
    public void onAdLoadError(AdView adView, String error, AdErrorDetail data) {
        final AdProcessCallbackHolder adProcessor = (AdProcessCallbackHolder) this.value;
        adProcessor.prepare(null, null);

        Context cntxt = adView.getContext();
        // getClass() forces a NullPointerException here if the view has no context, before
        // anything is dispatched.
        cntxt.getClass();
        final AdLoadCallback loadCallback = new AdLoadCallback(data, 0);
        final AdServiceClient client = AdServiceRegistry.loadClient;
        // The same null check for the registry's load client.
        client.getClass();
        client.dispatch(cntxt, ResultKt.normalize(error), loadCallback);
    }

    @Override
    public void onAdShowFailed(AdView adView, AdError error) {
        AdProcessor adProcessor = (AdProcessor) this.value;
        LoadError loadError = AdErrorMapper.toLoadError(error);
        ((AdProcessCallback) ((AdProcessCallbackHolder) adProcessor).callback).processShowFail(loadError);
    }

    @Override
    public void onAdShowError(AdView adView, String what, AdErrorDetail data) {
        final AdProcessCallbackHolder processor = (AdProcessCallbackHolder) this.value;
        processor.prepare(null, null);
        Context context = adView.getContext();
        context.getClass();
        final AdShowCallback showCallback = new AdShowCallback(data, 0);
        final AdServiceClient client = AdServiceRegistry.showClient;
        client.getClass();
        client.dispatch(context, ResultKt.normalize(what), showCallback);
    }

    @Override
    public void onAdShown(AdView adView) {
        AdProcessCallbackHolder adProcessor = (AdProcessCallbackHolder) this.value;
        ((AdProcessCallback) adProcessor.callback).processShown();
    }

    @Override
    public void onAdExpired(AdView adView, AdError error) {
        AdProcessCallbackHolder processor = (AdProcessCallbackHolder) this.value;
        processor.complete();
    }

    @Override
    public void onAdFinishError(AdView adView, String string, AdErrorDetail errorDetail) {
        Context context = adView.getContext();
        context.getClass();
        AdProcessor processor = (AdProcessor) this.value;
        AdServiceRegistry.loadAd(context, string, new EffectPlan(processor, errorDetail));
    }

    @Override
    public void onAdDismissed(AdView adView) {
        AdViewProcessor processor = (AdViewProcessor) this.value;
        processor.dismissView(adView);
    }

    @Override
    public void onAdMissing(AdView adView, String string) {
    }

    @Override
    public void onAdClosed(AdView adView) {

    }

    @Override
    public void onAdRequest(AdView adView, ParsedAd parsedAd) {
        WeakReference contextRef = WeakContextHolder.weakContext;
        Context hostContext = adView.getHostContext();
        if (hostContext == null) {
            hostContext = adView.getContext();
        }

        Context context = ThreadPoster.resolveContext(hostContext, adView);
        context.getClass();
        CommonUtils.showPrivacySheet(context, parsedAd);
    }

    @Override
    public long getStartPosition() {
        return 0;
    }

    @Override
    public int getTrackType() {
        return 2;
    }

    @Override
    public long adjustPosition(long absOffsetUs, long deltaUs) {
        return 1;
    }

    /**
     * Handles binary elements for the Matroska parser held in value. Ids 161 and 163 run a block
     * state machine kept in cue.blockState: 0 reads the track number, 1 reads the header and
     * lacing sizes, and 2 reads frame data. The other handled ids copy or skip their payload into
     * the current track or parser fields. Any other id throws.
     */
    public void readElement(int id, int contentSize, MediaInput input) throws MediaParseException {
        MatroskaParser cue = (MatroskaParser) this.value;
        VarIntReader varintReader = cue.varintReader;
        SparseArray tracks = cue.tracks;
        ParsableBytes seekEntryIdBytes = cue.seekEntryIdBytes;
        ParsableBytes scratch = cue.scratch;
        // Each phase is gated on blockState, so a phase already completed for the current block is
        // not run again.
        if (id == 161 || id == 163) {
            if (cue.blockState == 0) {
                // The track number is a variable-length integer of at most 8 bytes. Its byte
                // length is kept because every later size calculation subtracts it from
                // contentSize.
                cue.blockTrackNumber = (int) varintReader.readVarInt(input, false, true, 8);
                cue.blockTrackNumberLength = varintReader.length;
                // Resets the block duration to Long.MIN_VALUE + 1 for each new block, so a value
                // from the previous block is not carried over.
                cue.blockDurationUs = -9223372036854775807L;
                cue.blockState = 1;
                // Empties scratch so the header bytes for this block are gathered from its start.
                scratch.reset(0);
            }

            MatroskaTrack track = (MatroskaTrack) tracks.get(cue.blockTrackNumber);
            // Blocks for tracks not in the table are skipped whole: contentSize minus the
            // track-number bytes already consumed. State then returns to 0 for the next block.
            if (track == null) {
                input.skipFully(contentSize - cue.blockTrackNumberLength);
                cue.blockState = 0;
                return;
            }

            // Forces a NullPointerException if the track has no output before any data is
            // consumed.
            track.outputRef.getClass();
            if (cue.blockState == 1) {
                // Three header bytes: two hold the relative timecode and one holds flags. Bits 1
                // and 2 of the flags byte give the lacing mode; for example, 0x86 gives (0x86 & 6)
                // >> 1 = 3.
                cue.ensureBytes(input, 3);
                int lacing = (scratch.data[2] & 6) >> 1;
                // Without lacing, one frame fills the rest of the block. For example, contentSize
                // 100 with a 1-byte track number and 3 header bytes gives a frame size of 96.
                if (lacing == 0) {
                    cue.frameCount = 1;
                    // frameSizes is reused across blocks and only grows, doubling when too small.
                    // Its length can therefore exceed frameCount, and only the first frameCount
                    // entries belong to this block.
                    int[] sizes = cue.frameSizes;
                    if (sizes == null) {
                        sizes = new int[1];
                    } else if (sizes.length < 1) {
                        sizes = new int[Math.max(sizes.length * 2, 1)];
                    }

                    cue.frameSizes = sizes;
                    sizes[0] = contentSize - cue.blockTrackNumberLength - 3;
                } else {
                    // Laced blocks add a fourth header byte holding the frame count minus one, so
                    // 0 means 1 frame and 255 means 256.
                    cue.ensureBytes(input, 4);
                    int frameCount = (scratch.data[3] & 0xff) + 1;
                    cue.frameCount = frameCount;
                    int[] sizes = cue.frameSizes;
                    if (sizes == null) {
                        sizes = new int[frameCount];
                    } else if (sizes.length < frameCount) {
                        sizes = new int[Math.max(sizes.length * 2, frameCount)];
                    }

                    cue.frameSizes = sizes;
                    if (lacing != 2) {
                        if (lacing == 1) {
                            // Xiph lacing: each size is a run of 255 bytes ended by a smaller byte
                            int frame = 0;
                            int totalSize = 0;
                            int headerSize = 4;
                            int lastFrame;
                            int[] frameSizes;
                            while (true) {
                                lastFrame = cue.frameCount - 1;
                                frameSizes = cue.frameSizes;
                                if (frame >= lastFrame) {
                                    break;
                                }
                                // Each size sums lacing bytes until one is below 255. For example,
                                // bytes 255, 255, 10 give 520 and advance headerSize by 3. The
                                // last frame has no stored size.
                                frameSizes[frame] = 0;
                                while (true) {
                                    int nextHeaderSize = headerSize + 1;
                                    // Asks for just one more header byte each time, so scratch is
                                    // filled only as far as the lacing header actually reaches.
                                    cue.ensureBytes(input, nextHeaderSize);
                                    int lacingByte = scratch.data[headerSize] & 0xff;
                                    int frameSize = cue.frameSizes[frame] += lacingByte;
                                    if (lacingByte != 255) {
                                        totalSize += frameSize;
                                        frame++;
                                        headerSize = nextHeaderSize;
                                        break;
                                    }
                                    headerSize = nextHeaderSize;
                                }
                            }
                            // The last frame gets whatever remains. For example, contentSize 1000,
                            // a 1-byte track number, headerSize 7 and 520 bytes in earlier frames
                            // leave 472.
                            frameSizes[lastFrame] = contentSize - cue.blockTrackNumberLength - headerSize - totalSize;
                        } else {
                            if (lacing != 3) {
                                throw MediaParseException.create(null, "Unexpected lacing value: " + lacing);
                            }
                            // EBML lacing: sizes after the first are signed varint differences
                            int frame = 0;
                            int totalSize = 0;
                            int headerSize = 4;
                            int lastFrame;
                            int[] frameSizes;
                            while (true) {
                                lastFrame = cue.frameCount - 1;
                                frameSizes = cue.frameSizes;
                                if (frame >= lastFrame) {
                                    break;
                                }
                                frameSizes[frame] = 0;
                                int readPosition = headerSize + 1;
                                cue.ensureBytes(input, readPosition);
                                // A zero byte has no marker bit, so the length of the varint
                                // cannot be found.
                                if (scratch.data[headerSize] == 0) {
                                    throw MediaParseException.create(null, "No valid varint length mask found");
                                }
                                int maskIndex = 0;
                                int endPosition;
                                long sizeValue;
                                while (true) {
                                    if (maskIndex >= 8) {
                                        sizeValue = 0L;
                                        endPosition = readPosition;
                                        break;
                                    }
                                    // Scans from the top bit down; the index of the first set bit
                                    // is the number of extra bytes that follow.
                                    int mask = 1 << 7 - maskIndex;
                                    if ((scratch.data[headerSize] & mask) == 0) {
                                        maskIndex++;
                                        continue;
                                    }
                                    endPosition = readPosition + maskIndex;
                                    cue.ensureBytes(input, endPosition);
                                    // Clears the marker bit and appends the following bytes
                                    // big-endian. For example, 0x81 gives maskIndex 0 and value 1,
                                    // while 0x40 0x05 gives maskIndex 1 and value 5.
                                    sizeValue = scratch.data[headerSize] & 0xff & ~mask;
                                    for (; readPosition < endPosition; readPosition++) {
                                        sizeValue = sizeValue << 8 | scratch.data[readPosition] & 0xff;
                                    }
                                    if (frame > 0) {
                                        // Sizes after the first are signed differences stored with
                                        // a bias of 2^(7n+6) - 1. For a one-byte varint the bias
                                        // is 63, so a raw 60 means -3.
                                        sizeValue -= (1L << maskIndex * 7 + 6) - 1L;
                                    }
                                    break;
                                }
                                // Rejects values outside the int range before the narrowing cast
                                // below.
                                if (sizeValue < -2147483648L || sizeValue > 2147483647L) {
                                    throw MediaParseException.create(null, "EBML lacing sample size out of range.");
                                }
                                int frameSize = (int) sizeValue;
                                int[] currentSizes = cue.frameSizes;
                                if (frame != 0) {
                                    // Turns the difference into an absolute size by adding the
                                    // previous frame's size; for example, previous 500 and
                                    // difference -3 give 497.
                                    frameSize += currentSizes[frame - 1];
                                }
                                currentSizes[frame] = frameSize;
                                totalSize += frameSize;
                                frame++;
                                headerSize = endPosition;
                            }
                            // As with Xiph lacing, the last frame takes the bytes left after the
                            // header and the earlier frames.
                            frameSizes[lastFrame] = contentSize - cue.blockTrackNumberLength - headerSize - totalSize;
                        }
                    } else {
                        // Fixed-size lacing: all frames share the remaining bytes equally
                        int remaining = contentSize - cue.blockTrackNumberLength - 4;
                        int count = cue.frameCount;
                        Arrays.fill(sizes, 0, count, remaining / count);
                    }
                }

                byte[] header = scratch.data;
                // The timecode is a signed 16-bit big-endian value, because header[0] is not
                // masked and its sign extends. For example, 0xFF 0xF6 gives -10, which places the
                // block before the cluster time.
                int timecode = header[1] & 0xff | header[0] << 8;
                long clusterTimeUs = cue.clusterTimeUs;
                // The scaled offset is added to the cluster's start time, which readIntElement
                // stored from an earlier element.
                cue.blockTimeUs = cue.scaleTime(timecode) + clusterTimeUs;
                // The flag is 1 when the track type is 2, or when the block came as id 163 with
                // the top flag bit set. Otherwise it is 0.
                cue.blockFlags = track.type != 2 && (id != 163 || (scratch.data[2] & 0x80) != 128) ? 0 : 1;
                cue.blockState = 2;
                // frameIndex restarts so the data phase begins at the first frame.
                cue.frameIndex = 0;
            }

            // For id 163, each frame is written and its metadata emitted at once. Frame i is
            // stamped at blockTimeUs plus i times the track's default duration in ns divided by
            // 1000; for example, frame 2 at 20000000 ns gives blockTimeUs + 40000.
            if (id == 163) {
                while (cue.frameIndex < cue.frameCount) {
                    int sampleSize = cue.readSampleData(input, track, cue.frameSizes[cue.frameIndex], false);
                    long blockTimeUs = cue.blockTimeUs;
                    cue.outputSampleMetadata(track, cue.frameIndex * track.defaultSampleDurationNs / 1000 + blockTimeUs, cue.blockFlags, sampleSize, 0);
                    cue.frameIndex++;
                }

                // Back to 0 so the next block starts by reading its track number.
                cue.blockState = 0;
                return;
            }

            // For id 161, the frames are read with the last argument true, and each frameSizes
            // entry is replaced by readSampleData's return value. blockState stays 2 after this
            // loop, which is the state the id 165 branch checks for.
            while (cue.frameIndex < cue.frameCount) {
                int index = cue.frameIndex;
                int[] frameSizes = cue.frameSizes;
                frameSizes[index] = cue.readSampleData(input, track, frameSizes[index], true);
                cue.frameIndex++;
            }
        } else if (id == 165) {
            // Additional data is kept only while a block is in its data phase, and only for
            // additional id 4 on a V_VP9 track. Any other case is skipped so the input stays
            // aligned.
            if (cue.blockState == 2) {
                MatroskaTrack track = (MatroskaTrack) tracks.get(cue.blockTrackNumber);
                // Set earlier by readIntElement under id 238.
                int blockAdditionalId = cue.blockAdditionalId;
                ParsableBytes blockAdditionalData = cue.blockAdditionalData;
                if (blockAdditionalId == 4 && "V_VP9".equals(track.codecId)) {
                    blockAdditionalData.reset(contentSize);
                    input.readFully(blockAdditionalData.data, 0, contentSize);
                } else {
                    input.skipFully(contentSize);
                }
            }

        } else if (id == 16877) {
            cue.ensureTrack(id);
            MatroskaTrack currentTrack = cue.currentTrack;
            int blockAddIdType = currentTrack.blockAddIdType;
            // Stored as codecPrivate only for the two blockAddIdType values accepted here, which
            // were set by readIntElement under id 16871. Otherwise the payload is skipped.
            if (blockAddIdType != 1685485123 && blockAddIdType != 1685480259) {
                input.skipFully(contentSize);
            } else {
                currentTrack.codecPrivate = new byte[contentSize];
                input.readFully(currentTrack.codecPrivate, 0, contentSize);
            }

        } else if (id == 16981) {
            cue.ensureTrack(id);
            MatroskaTrack currentTrack = cue.currentTrack;
            currentTrack.encryptionKeyId = new byte[contentSize];
            input.readFully(currentTrack.encryptionKeyId, 0, contentSize);
        } else if (id == 18402) {
            // The key bytes are read before ensureTrack is called, then wrapped in TrackCryptoData
            // with mode 1 and zero for the remaining two arguments.
            byte[] encryptionKey = new byte[contentSize];
            input.readFully(encryptionKey, 0, contentSize);
            cue.ensureTrack(id);
            cue.currentTrack.cryptoData = new TrackCryptoData(1, encryptionKey, 0, 0);
        } else if (id == 21419) {
            // Seek ids are at most 4 bytes and are right-aligned into a zeroed 4-byte buffer. For
            // example, 0x12 0x34 become 00 00 12 34, which reads as 4660. The int cast keeps all
            // 32 bits, so values of 2^31 and above become negative.
            if (contentSize < 0 || contentSize > 4) {
                throw MediaParseException.create(null, "Unexpected SeekID size: " + contentSize);
            }
            Arrays.fill(seekEntryIdBytes.data, (byte) 0);
            input.readFully(seekEntryIdBytes.data, 4 - contentSize, contentSize);
            seekEntryIdBytes.setPosition(0);
            cue.pendingValue = (int) seekEntryIdBytes.readUnsignedInt();
        } else if (id == 25506) {
            cue.ensureTrack(id);
            MatroskaTrack currentTrack = cue.currentTrack;
            currentTrack.sampleStrippedBytes = new byte[contentSize];
            input.readFully(currentTrack.sampleStrippedBytes, 0, contentSize);
        } else if (id == 30322) {
            cue.ensureTrack(id);
            MatroskaTrack currentTrack = cue.currentTrack;
            currentTrack.projectionData = new byte[contentSize];
            input.readFully(currentTrack.projectionData, 0, contentSize);
        } else {
            // Reached by any id not handled above, so the caller must pass only these ids.
            throw MediaParseException.create(null, "Unexpected id: " + id);
        }
    }

    /**
     * Applies an integer element to the parser in value. Some ids only check for a supported value
     * and throw otherwise. Some set parser-wide timing or seek state, and track-level ids call
     * ensureTrack before writing currentTrack. Unknown ids are ignored, unlike in readElement,
     * which throws.
     */
    public void readIntElement(int id, long value) throws MediaParseException {
        MatroskaParser cue = (MatroskaParser) this.value;
        // Checked before the switch; the only accepted values are 0 for 20529 and 1 for 20530.
        if (id == 20529) {
            if (value != 0L) {
                throw MediaParseException.create(null, "ContentEncodingOrder " + value + " not supported");
            }
            return;
        }
        if (id == 20530) {
            if (value != 1L) {
                throw MediaParseException.create(null, "ContentEncodingScope " + value + " not supported");
            }
            return;
        }
        switch (id) {
            case 131:
                cue.ensureTrack(id);
                cue.currentTrack.type = (int) value;
                return;
            case 136:
                cue.ensureTrack(id);
                cue.currentTrack.flagDefault = value == 1L;
                return;
            case 155:
                // Block durations are scaled like timecodes and go into the field that readElement
                // reset for the current block.
                cue.blockDurationUs = cue.scaleTime(value);
                return;
            case 159:
                cue.ensureTrack(id);
                cue.currentTrack.channelCount = (int) value;
                return;
            case 176:
                cue.ensureTrack(id);
                cue.currentTrack.width = (int) value;
                return;
            case 179:
                // Each cue point appends a scaled time to cueTimesUs; the matching positions
                // arrive under id 241.
                cue.beginElement(id);
                cue.cueTimesUs.add(cue.scaleTime(value));
                return;
            case 186:
                cue.ensureTrack(id);
                cue.currentTrack.height = (int) value;
                return;
            case 215:
                cue.ensureTrack(id);
                cue.currentTrack.number = (int) value;
                return;
            case 231:
                cue.clusterTimeUs = cue.scaleTime(value);
                return;
            case 238:
                cue.blockAdditionalId = (int) value;
                return;
            case 241:
                // Only the first value is recorded while seekForCuesEnabled is false. The flag is
                // set here, so further values are ignored unless it is cleared again.
                if (!cue.seekForCuesEnabled) {
                    cue.beginElement(id);
                    cue.cueClusterPositions.add(value);
                    cue.seekForCuesEnabled = true;
                }
                return;
            case 251:
                // Only records that the element was seen; its value is not kept.
                cue.sampleSeenReferenceBlock = true;
                return;
            case 16871:
                cue.ensureTrack(id);
                cue.currentTrack.blockAddIdType = (int) value;
                return;
            case 16980:
                if (value != 3L) {
                    throw MediaParseException.create(null, "ContentCompAlgo " + value + " not supported");
                }
                return;
            case 17029:
                // Accepts only versions 1 and 2.
                if (value < 1L || value > 2L) {
                    throw MediaParseException.create(null, "DocTypeReadVersion " + value + " not supported");
                }
                return;
            case 17143:
                if (value != 1L) {
                    throw MediaParseException.create(null, "EBMLReadVersion " + value + " not supported");
                }
                return;
            case 18401:
                if (value != 5L) {
                    throw MediaParseException.create(null, "ContentEncAlgo " + value + " not supported");
                }
                return;
            case 18408:
                if (value != 1L) {
                    throw MediaParseException.create(null, "AESSettingsCipherMode " + value + " not supported");
                }
                return;
            case 21420:
                // Made absolute by adding the segment content start; for example, value 4096 with
                // the segment content at 48 gives 4144.
                cue.seekPositionMs = value + cue.segmentContentPosition;
                return;
            case 21432: {
                // Maps stereo codes 0, 1, 3 and 15 to 0, 2, 1 and 3. Any other code leaves the
                // field unchanged.
                int stereoMode = (int) value;
                cue.ensureTrack(id);
                if (stereoMode == 0) {
                    cue.currentTrack.stereoMode = 0;
                } else if (stereoMode == 1) {
                    cue.currentTrack.stereoMode = 2;
                } else if (stereoMode == 3) {
                    cue.currentTrack.stereoMode = 1;
                } else if (stereoMode == 15) {
                    cue.currentTrack.stereoMode = 3;
                }
                return;
            }
            case 21680:
                cue.ensureTrack(id);
                cue.currentTrack.displayWidth = (int) value;
                return;
            case 21682:
                cue.ensureTrack(id);
                cue.currentTrack.displayUnit = (int) value;
                return;
            case 21690:
                cue.ensureTrack(id);
                cue.currentTrack.displayHeight = (int) value;
                return;
            case 21930:
                cue.ensureTrack(id);
                cue.currentTrack.flagForced = value == 1L;
                return;
            case 21938: {
                cue.ensureTrack(id);
                MatroskaTrack currentTrack = cue.currentTrack;
                // hasColorInfo is set along with the field.
                currentTrack.hasColorInfo = true;
                currentTrack.colorCropBottom = (int) value;
                return;
            }
            case 21998:
                cue.ensureTrack(id);
                cue.currentTrack.maxBlockAdditionId = (int) value;
                return;
            case 22186:
                cue.ensureTrack(id);
                cue.currentTrack.maxContentLuminance = value;
                return;
            case 22203:
                cue.ensureTrack(id);
                cue.currentTrack.minContentLuminance = value;
                return;
            case 25188:
                cue.ensureTrack(id);
                cue.currentTrack.sampleBitsPerChannel = (int) value;
                return;
            case 30114:
                cue.discardPaddingNs = value;
                return;
            case 30321: {
                cue.ensureTrack(id);
                int projectionType = (int) value;
                // Values 0 to 3 are copied as they are; others leave the earlier value in place.
                if (projectionType == 0) {
                    cue.currentTrack.projectionType = 0;
                } else if (projectionType == 1) {
                    cue.currentTrack.projectionType = 1;
                } else if (projectionType == 2) {
                    cue.currentTrack.projectionType = 2;
                } else if (projectionType == 3) {
                    cue.currentTrack.projectionType = 3;
                }
                return;
            }
            case 2352003:
                cue.ensureTrack(id);
                cue.currentTrack.defaultSampleDurationNs = (int) value;
                return;
            case 2807729:
                cue.timecodeScale = value;
                return;
            case 21945: {
                cue.ensureTrack(id);
                int colorRange = (int) value;
                // Codes 1 and 2 are swapped in the track field; any other code leaves it
                // untouched.
                if (colorRange == 1) {
                    cue.currentTrack.colorRange = 2;
                } else if (colorRange == 2) {
                    cue.currentTrack.colorRange = 1;
                }
                return;
            }
            case 21946: {
                cue.ensureTrack(id);
                int colorTransfer = ColorValueMapper.toColorTransfer((int) value);
                // A mapped result of -1 is not stored, so the track keeps its earlier value.
                if (colorTransfer != -1) {
                    cue.currentTrack.colorTransfer = colorTransfer;
                }
                return;
            }
            case 21947: {
                cue.ensureTrack(id);
                // hasColorInfo is set even when the color space maps to -1 and is not stored.
                cue.currentTrack.hasColorInfo = true;
                int colorSpace = ColorValueMapper.toColorSpace((int) value);
                if (colorSpace != -1) {
                    cue.currentTrack.colorSpace = colorSpace;
                }
                return;
            }
            case 21948:
                cue.ensureTrack(id);
                cue.currentTrack.maxContentLightLevel = (int) value;
                return;
            case 21949:
                cue.ensureTrack(id);
                cue.currentTrack.maxFrameAverageLightLevel = (int) value;
                return;
            default:
                return;
        }
    }

    @Override
    public long adjustTime(long absOffsetUs, long deltaUs) {
        return deltaUs;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void resumePlayback() {
        ((VideoRenderer) this.value).setPlaybackState(0, 1);
    }

    @Override
    public SeekIndex createBlock(int timeOffset, int size, byte[] blockData) {
        return NumberUtils.fromBytes(this, blockData, size);
    }

    @Override
    public void parseSubtitle(byte[] data, int offset, int length, ParseOptions parseOptions, OutputConsumer output) {
        ByteReader reader = (ByteReader) this.value;
        // Setting the limit to offset + length makes bytesLeft count only this slice.
        reader.setData(offset + length, data);
        reader.setPosition(offset);
        ArrayList list = new ArrayList<>();

        while (reader.bytesLeft() > 0) {
            // A top-level header is 8 bytes, size then type, and a shorter remainder fails the
            // check.
            Checks.checkArgument("Incomplete Mp4Webvtt Top Level box header found.", reader.bytesLeft() >= 8);
            int boxSize = reader.readInt();
            // 'vttc' box: a cue with optional settings and payload children
            if (reader.readInt() == 1987343459) {
                // Box sizes include the 8-byte header, so subtracting it leaves the length of the
                // children.
                boxSize -= 8;
                CharSequence text = null;
                CueBuilder builder = null;
                while (boxSize > 0) {
                    Checks.checkArgument("Incomplete vtt cue box header found.", boxSize >= 8);
                    int childSize = reader.readInt();
                    int childType = reader.readInt();
                    boxSize -= 8;
                    // The payload is the child size minus its own 8-byte header. It is decoded as
                    // UTF-8 from the reader's current position before the reader skips past it.
                    int payloadSize = childSize - 8;
                    byte[] readerData = reader.data;
                    int position = reader.position;
                    int sdkInt = MathUtil.sdkInt;
                    String payload = new String(readerData, position, payloadSize, StandardCharsets.UTF_8);
                    reader.skip(payloadSize);
                    boxSize -= payloadSize;
                    // 'sttg' holds the cue settings, 'payl' the cue text
                    if (childType == 1937011815) {
                        VttCueSettings settings = new VttCueSettings();
                        VttCueParser.parseSettings(payload, settings);
                        builder = settings.toCueBuilder();
                        // continue moves to the next child, so a 'payl' child that comes later
                        // still fills the text.
                        continue;
                    }
                    if (childType == 1885436268) {
                        text = VttCueParser.parseText(null, payload.trim(), Collections.EMPTY_LIST);
                    }
                }

                // A cue with no payload child gets empty text.
                if (text == null) {
                    text = "";
                }

                SubtitleCue subtitleCue;
                // When settings were present, their builder is used; otherwise a default
                // VttCueSettings supplies one.
                if (builder != null) {
                    builder.text = text;
                    subtitleCue = builder.build();
                } else {
                    Pattern cuePattern = VttCueParser.cueHeaderPattern;
                    VttCueSettings settings = new VttCueSettings();
                    settings.text = text;
                    subtitleCue = settings.toCueBuilder().build();
                }
                list.add(subtitleCue);
                continue;
            }
            // Other boxes are skipped by their size minus the 8 header bytes already read.
            boxSize -= 8;
            reader.skip(boxSize);
        }

        output.accept(new SubtitleCueGroup(-9223372036854775807L, -9223372036854775807L, list));
    }

    /**
     * Pushes a string onto the deque held in value, merging smaller entries at the top into ropes
     * so that entry sizes grow from the top of the stack downward. Balanced strings are placed
     * directly. Unbalanced ropes are split and each half is appended in turn, left first to keep
     * byte order. Any other unbalanced type is only reported.
     */
    public void appendByteString(ByteString string) {
        if (string.isBalanced()) {
            int size = string.size();
            // On a miss, binarySearch returns -(insertion point) - 1, and the two steps turn that
            // into insertion point - 1: the index of the largest entry below size. For example, a
            // size between entries 3 and 4 gives depthIndex 3.
            int depthIndex = Arrays.binarySearch(RopeByteString.minLengthByFibonacci, size);
            if (depthIndex < 0) {
                depthIndex++;
                depthIndex = -depthIndex - 1;
            }

            // binEnd is the minimum length one depth above size. A top entry shorter than that
            // must be merged before the new string can sit beside it.
            int binEnd = RopeByteString.minLength(depthIndex + 1);
            ArrayDeque stack = (ArrayDeque) this.value;
            if (!stack.isEmpty() && ((ByteString) stack.peek()).size() < binEnd) {
                int binStart = RopeByteString.minLength(depthIndex);
                ByteString newTree = (ByteString) stack.pop();

                // Older entries become the left side of each new rope, so the bytes stay in order.
                while (!stack.isEmpty() && ((ByteString) stack.peek()).size() < binStart) {
                    ByteString left = (ByteString) stack.pop();
                    newTree = new RopeByteString(left, newTree);
                }

                RopeByteString rope = new RopeByteString(newTree, string);

                // After the string is attached, the rope keeps absorbing stack entries smaller
                // than the minimum length one depth above its own. Larger pieces therefore settle
                // lower in the stack.
                while (!stack.isEmpty()) {
                    int totalLength = rope.totalLength;
                    int ropeDepth = Arrays.binarySearch(RopeByteString.minLengthByFibonacci, totalLength);
                    if (ropeDepth < 0) {
                        ropeDepth++;
                        ropeDepth = -ropeDepth - 1;
                    }
                    ropeDepth++;
                    int minLength = RopeByteString.minLength(ropeDepth);
                    if (((ByteString) stack.peek()).size() >= minLength) {
                        break;
                    }
                    ByteString left = (ByteString) stack.pop();
                    rope = new RopeByteString(left, rope);
                }

                stack.push(rope);
                return;
            }
            // Taken when the stack is empty or its top entry is already large enough.
            stack.push(string);
            return;
        }
        if (string instanceof RopeByteString) {
            RopeByteString rope = (RopeByteString) string;
            this.appendByteString(rope.left);
            this.appendByteString(rope.right);
            return;
        }
        PlatformFacade.reportUnknown(string.getClass(), "Has a new type of ByteString been created? Found ");
    }

    /**
     * Null maps to null. Otherwise the adapter's conversion wins, with String.valueOf as the
     * fallback. An exception thrown by toString is logged and yields null instead of propagating.
     */
    public String stringify(Object object) {
        if (object == null) {
            return null;
        } else {
            String converted = ((MultiTypeAdapter) this.value).asString(object);
            String result;
            if (converted != null) {
                result = converted;
            } else {
                try {
                    result = String.valueOf(object);
                } catch (Exception e) {
                    TaskRunner.logException(e);
                    return null;
                }
            }

            return result;
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void onFail(String cause) {
        // Clears both flags, then notifies every callback in initializeCallbackSet with the cause.
        // Emptying the set afterwards means each registered callback is told once.
        NetworkAdapter adapter = (NetworkAdapter) this.value;
        adapter.isInitialized.set(false);
        adapter.isInitializing.set(false);
        Iterator iterator = adapter.initializeCallbackSet.iterator();

        while (iterator.hasNext()) {
            InternalNetworkInitializationCallback callback = (InternalNetworkInitializationCallback) iterator.next();
            callback.onFail(adapter, cause);
        }

        adapter.initializeCallbackSet.clear();
    }

    @Override
    public void onSuccess() {
        NetworkAdapter adapter = (NetworkAdapter) this.value;
        // isInitialized is set before the callbacks run, so a callback that checks the adapter
        // already sees it as initialized.
        adapter.isInitialized.set(true);
        adapter.isInitializing.set(false);
        Iterator iterator = adapter.initializeCallbackSet.iterator();

        while (iterator.hasNext()) {
            InternalNetworkInitializationCallback callback = (InternalNetworkInitializationCallback) iterator.next();
            callback.onSuccess(adapter);
        }

        adapter.initializeCallbackSet.clear();
    }

    /**
     * Fixed answers regardless of input; getUnsetTime returns Long.MIN_VALUE + 1.
     */
    @Override
    public long getDurationUs(long cueTimeUs, long durationUs) {
        return 0;
    }

    @Override
    public long getUnsetTime(long durationUs, long cueTimeUs) {
        return -9223372036854775807L;
    }

    @Override
    public long getStartOffset(long durationUs, long cueTimeUs) {
        return 0;
    }

    @Override
    public long getTimeOffset(long durationUs) {
        return 1;
    }

    @Override
    public long getOffset(long timeUs) {
        return 0;
    }

    /**
     * Casts value, so it must be a SeekTable.
     */
    @Override
    public SeekTable getSeekMap(long durationUs) {
        return (SeekTable) this.value;
    }

    @Override
    public void onFirstFrameRendered() {
        final VideoRenderer renderer = (VideoRenderer) this.value;
        Assertions2.checkNotNull(renderer.surface);
        final RendererEventDispatcher eventDispatcher = renderer.eventDispatcher;
        Surface surface = renderer.surface;
        final Handler handler = eventDispatcher.handler;
        if (handler != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            handler.post(new DeferredRunnable(eventDispatcher, surface, elapsedRealtime, 2));
        }

        renderer.renderedFirstFrame = true;
    }

    /**
     * The error is always logged; it is posted to the audio renderer's dispatcher only when a
     * handler exists.
     */
    public void onAudioSinkError(Exception e) {
        CommonUtils.warn("MediaCodecAudioRenderer", "Audio sink error", e);
        RendererEventDispatcher eventDispatcher = ((AudioRenderer) this.value).eventDispatcher;
        Handler handler = eventDispatcher.handler;
        if (handler != null) {
            handler.post(new ReportEventTask(eventDispatcher, e, 6));
        }
    }

    @Override
    public int getPaddingTop2() {
        return ((androidx.recyclerview.widget.f) this.value).getPaddingTop();
    }

    @Override
    public View getChildAt2(int position) {
        return ((androidx.recyclerview.widget.f) this.value).getChildAt(position);
    }

    @Override
    public int getDecoratedBottom2(View view) {
        // Extends the decorated bottom by the item's bottom margin; for example, 300 with a margin
        // of 8 gives 308.
        ItemLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return ((androidx.recyclerview.widget.f) this.value).getDecoratedBottom(view) + layoutParams.bottomMargin;
    }

    @Override
    public int getDecoratedTop2(View view) {
        // Moves the decorated top up by the top margin; for example, 120 with a margin of 8 gives
        // 112.
        ItemLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return ((androidx.recyclerview.widget.f) this.value).getDecoratedTop(view) - layoutParams.topMargin;
    }

    @Override
    public int getVisibleHeight() {
        // Height minus bottom padding, which is the lowest y inside the padding. Top padding is
        // not subtracted here; getPaddingTop2 supplies it separately.
        androidx.recyclerview.widget.f value = (androidx.recyclerview.widget.f) this.value;
        int paddingBottom = value.getHeight() - value.getPaddingBottom();
        return paddingBottom;
    }

    public void saveJsonTime(long j) {
        final SharedPreferences preferences = (SharedPreferences) this.value;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("AdsInterstitial.jsonTime", j);
        // apply() writes to disk asynchronously, but a read from the same SharedPreferences right
        // afterwards already sees the new value.
        editor.apply();
    }

    @Override
    public void onAdLoadFailed(AdView adView, AdError error) {
        // Same route as onAdShowFailed but reported as a load failure.
        AdProcessor adProcessor = (AdProcessor) this.value;
        LoadError loadError = AdErrorMapper.toLoadError(error);
        ((AdProcessCallback) ((AdProcessCallbackHolder) adProcessor).callback).processLoadFail(loadError);
    }

    @Override
    public void onCloseClicked() {
        AdView adView = (AdView) this.value;
        AdError adError = new AdError(5, "Close button clicked");
        AdEventListener listener = adView.listener;
        if (listener != null) {
            listener.reportError(adError);
        }

        AdCallbacks callbacks = adView.callbacks;
        if (callbacks != null) {
            callbacks.onAdShowFailed(adView, adError);
        }

        callbacks = adView.callbacks;
        if (callbacks != null) {
            callbacks.onAdClosed(adView);
        }
    }

    @Override
    public Object apply() {
        return (ConfigHolder) this.value;
    }
}

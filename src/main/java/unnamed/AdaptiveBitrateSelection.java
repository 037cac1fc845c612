/*
 * Picks which of a track group's formats to load next from a bandwidth estimate, and decides how
 * many queued chunks to keep. updateSelectedIndex computes an ideal index with
 * determineIdealIndex. It then keeps the current format when the buffer is too short to move up,
 * or long enough that moving down is not needed. getPreferredQueueSize reuses determineIdealIndex
 * to find queued lower-quality chunks worth dropping. The bandwidth estimate is read under the
 * meter's lock, and playbackSpeed, set through setPlaybackSpeed, divides the usable bitrate.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class AdaptiveBitrateSelection extends BaseTrackSelection {

    public final BandwidthMeter bandwidthMeter;
    public final float bandwidthFraction;
    public final float durationFraction;
    public final long minDurationToRetainUs;
    public final long maxBufferUs;
    public final long maxBufferToSwitchDownUs;
    public final ImmutableIntSet bandwidthPoints;
    public final int maxWidth;
    public final int maxHeight;
    /**
     * Time of the last queue-size evaluation; the -9223372036854775807 sentinel forces the next
     * getPreferredQueueSize call to evaluate.
     */
    public long lastUpdateTimeMs;
    /**
     * Last queued chunk seen at that evaluation; a different last chunk also forces re-evaluation.
     */
    public MediaChunk lastChunk;
    public float playbackSpeed;
    public int selectedIndex;
    /**
     * Holds 0 until the first updateSelectedIndex call, then 1 after the first pick, 3 after a
     * switch, or the reason carried by the last queued chunk.
     */
    public int reason;
    public final Clock clock;

    public AdaptiveBitrateSelection(TrackGroup trackGroup, int[] tracks, BandwidthMeter bandwidthMeter, ImmutableIntSet bandwidthPoints) {
        super(trackGroup, tracks);
        this.bandwidthMeter = bandwidthMeter;
        this.minDurationToRetainUs = 25000000L;
        this.maxBufferUs = 10000000L;
        this.maxBufferToSwitchDownUs = 25000000L;
        this.maxWidth = 1279;
        this.maxHeight = 719;
        this.bandwidthFraction = 0.7f;
        this.durationFraction = 0.75f;
        this.bandwidthPoints = ImmutableIntSet.copyOf(bandwidthPoints);
        this.clock = Clock.DEFAULT;
        this.playbackSpeed = 1.0f;
        this.reason = 0;
        this.lastUpdateTimeMs = -9223372036854775807L;
    }

    @Override
    public final Object getSelectionData() {
        return null;
    }

    @Override
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public final int getSelectionReason() {
        return this.reason;
    }

    @Override
    public final void updateSelectedIndex(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List list, MediaChunkIterator[] chunkIterators) {
        Clock clock = this.clock;
        clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int index = this.selectedIndex;
        long chunkDurationUs;
        // Chunk duration comes from the selected track's iterator if its next() succeeds,
        // otherwise from the first iterator whose next() succeeds, otherwise from the last queued
        // chunk via getPlaylistDuration, which may yield the sentinel.
        if (index >= chunkIterators.length || !chunkIterators[index].next()) {
            int length = chunkIterators.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    chunkDurationUs = getPlaylistDuration(list);
                    break;
                }
                MediaChunkIterator iterator = chunkIterators[i];
                if (iterator.next()) {
                    chunkDurationUs = iterator.getChunkEndTimeUs() - iterator.getChunkStartTimeUs();
                    break;
                }
                i++;
            }
        } else {
            MediaChunkIterator iterator = chunkIterators[this.selectedIndex];
            chunkDurationUs = iterator.getChunkEndTimeUs() - iterator.getChunkStartTimeUs();
        }
        int newReason = this.reason;
        // On the first call the ideal index is taken straight away, with no buffer-based hold.
        if (newReason == 0) {
            this.reason = 1;
            this.selectedIndex = determineIdealIndex(elapsedRealtime);
            return;
        }
        int previousIndex = this.selectedIndex;
        int chunkIndex;
        if (list.isEmpty()) {
            chunkIndex = -1;
        } else {
            chunkIndex = indexOf(((MediaChunk) ListUtil.last(list)).format);
        }
        // When the last queued chunk's format belongs to this selection, the hold is judged
        // against that format and its reason instead of selectedIndex.
        if (chunkIndex != -1) {
            newReason = ((MediaChunk) ListUtil.last(list)).selectionReason;
            previousIndex = chunkIndex;
        }
        int idealIndex = determineIdealIndex(elapsedRealtime);
        // An excluded current format never blocks a switch.
        if (idealIndex != previousIndex && !isExcluded(previousIndex, elapsedRealtime)) {
            TrackFormat currentFormat = this.formats[previousIndex];
            TrackFormat idealFormat = this.formats[idealIndex];
            long maxBuffer = this.maxBufferUs;
            // Up-switch threshold: with availableDurationUs 20,000,000 and chunkDurationUs
            // 4,000,000, (20,000,000 - 4,000,000) × 0.75 = 12,000,000, capped at maxBufferUs
            // 10,000,000; an unset available duration uses 10,000,000 directly.
            long minDurationForIncrease = availableDurationUs != -9223372036854775807L
                    ? Math.min((long) ((chunkDurationUs != -9223372036854775807L ? availableDurationUs - chunkDurationUs : availableDurationUs) * this.durationFraction), maxBuffer)
                    : maxBuffer;
            int idealBitrate = idealFormat.bitrate;
            int currentBitrate = currentFormat.bitrate;
            // For example, a higher ideal bitrate with 8,000,000 buffered under a 10,000,000
            // threshold keeps the current format. A lower ideal bitrate is refused once 25,000,000
            // or more is buffered.
            if (idealBitrate > currentBitrate && bufferedDurationUs < minDurationForIncrease) {
                idealIndex = previousIndex;
            } else if (idealBitrate < currentBitrate && bufferedDurationUs >= this.maxBufferToSwitchDownUs) {
                idealIndex = previousIndex;
            }
        }
        // Reason 3 marks an actual change; otherwise the carried reason stays.
        this.reason = idealIndex != previousIndex ? 3 : newReason;
        this.selectedIndex = idealIndex;
    }

    /**
     * A nowMs of Long.MIN_VALUE makes every format eligible regardless of exclusion.
     */
    public final int determineIdealIndex(long nowMs) {
        long bitrateEstimate;
        BandwidthMeter meter = this.bandwidthMeter;
        synchronized (meter) {
            bitrateEstimate = meter.bitrateEstimate;
        }
        // An estimate of 2,000,000 gives 1,400,000 after the 0.7 fraction, and 700,000 at playback
        // speed 2.0.
        long effectiveBitrate = (long) (((float) bitrateEstimate) * this.bandwidthFraction);
        this.bandwidthMeter.getClass();
        long allocatedBitrate = (long) (((float) effectiveBitrate) / this.playbackSpeed);
        if (!this.bandwidthPoints.isEmpty()) {
            int i = 1;
            // Finds the first point from index 1 whose totalBandwidth reaches the allocation,
            // stopping at the last point, so values outside the points' range extrapolate from the
            // nearest two points.
            while (i < this.bandwidthPoints.size() - 1 && ((BandwidthPoint) this.bandwidthPoints.get(i)).totalBandwidth < allocatedBitrate) {
                i++;
            }
            BandwidthPoint previousPoint = (BandwidthPoint) this.bandwidthPoints.get(i - 1);
            BandwidthPoint nextPoint = (BandwidthPoint) this.bandwidthPoints.get(i);
            long previousTotal = previousPoint.totalBandwidth;
            // linear interpolation between the two surrounding points
            float fraction = ((float) (allocatedBitrate - previousTotal)) / (nextPoint.totalBandwidth - previousTotal);
            long previousAllocated = previousPoint.allocatedBandwidth;
            // Points (1,000,000 → 800,000) and (2,000,000 → 1,500,000) with 1,400,000 allocated
            // give fraction 0.4 and 800,000 + 0.4 × 700,000 = 1,080,000.
            allocatedBitrate = previousAllocated + ((long) (fraction * (nextPoint.allocatedBandwidth - previousAllocated)));
        }
        int lowestIndex = 0;
        // Returns the lowest eligible index whose bitrate fits. If none fits, it returns the last
        // eligible index, or 0 when no format is eligible.
        for (int i = 0; i < this.length; i++) {
            if (nowMs == Long.MIN_VALUE || !isExcluded(i, nowMs)) {
                if (this.formats[i].bitrate <= allocatedBitrate) {
                    return i;
                }
                lowestIndex = i;
            }
        }
        return lowestIndex;
    }

    /**
     * Duration of the last queued chunk, or the sentinel when the list is empty or either end time
     * is unset.
     */
    public static long getPlaylistDuration(List list) {
        if (!list.isEmpty()) {
            MediaChunk lastElement = (MediaChunk) ListUtil.last(list);
            long start = lastElement.startTimeUs;
            if (start != -9223372036854775807L) {
                long end = lastElement.endTimeUs;
                if (end != -9223372036854775807L) {
                    return end - start;
                }
            }
        }
        return -9223372036854775807L;
    }

    /**
     * Adds to each non-null builder i a BandwidthPoint of the sum of all durations and
     * durations[i]; with durations {3, 5} both points carry total 8. builders must not be longer
     * than durations.
     */
    public static void publishCumulativeDurations(ArrayList builders, long[] durations) {
        long total = 0;
        for (int i = 0; i < durations.length; i++) {
            total += durations[i];
        }
        for (int i = 0; i < builders.size(); i++) {
            ImmutableListBuilder builder = (ImmutableListBuilder) builders.get(i);
            if (builder != null) {
                builder.add(new BandwidthPoint(total, durations[i]));
            }
        }
    }

    @Override
    public final int getPreferredQueueSize(long playbackPositionUs, List list) {
        Clock clock = this.clock;
        clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Re-evaluates only on the first call, at least 1000 ms after the last evaluation, or when
        // the last queued chunk differs from lastChunk; otherwise the whole queue is kept.
        if (this.lastUpdateTimeMs == -9223372036854775807L || elapsedRealtime - this.lastUpdateTimeMs >= 1000 || (!list.isEmpty() && !((MediaChunk) ListUtil.last(list)).equals(this.lastChunk))) {
            this.lastUpdateTimeMs = elapsedRealtime;
            this.lastChunk = list.isEmpty() ? null : (MediaChunk) ListUtil.last(list);
            boolean isEmpty = list.isEmpty();
            if (isEmpty) {
                return 0;
            }
            int size = list.size();
            long lastChunkOffsetUs = MathUtil.scaleBySpeed(((MediaChunk) list.get(size - 1)).startTimeUs - playbackPositionUs, this.playbackSpeed);
            long minDuration = this.minDurationToRetainUs;
            // If even the last chunk starts less than 25,000,000 after the position, once scaled
            // by speed, nothing is discarded.
            if (lastChunkOffsetUs < minDuration) {
                return size;
            }
            getPlaylistDuration(list);
            TrackFormat idealFormat = this.formats[determineIdealIndex(elapsedRealtime)];
            for (int i = 0; i < size; i++) {
                MediaChunk mediaChunk = (MediaChunk) list.get(i);
                TrackFormat format = mediaChunk.format;
                // Discards from the first chunk that starts at least that far ahead, has a lower
                // bitrate than the ideal format, has a known width and height within 1279 × 719,
                // and is shorter than the ideal format. Returning i keeps the i chunks before it.
                if (MathUtil.scaleBySpeed(mediaChunk.startTimeUs - playbackPositionUs, this.playbackSpeed) >= minDuration && format.bitrate < idealFormat.bitrate) {
                    int height = format.height;
                    if (height != -1 && height <= this.maxHeight) {
                        int width = format.width;
                        if (width != -1 && width <= this.maxWidth && height < idealFormat.height) {
                            return i;
                        }
                    }
                }
            }
            return size;
        }
        return list.size();
    }

    @Override
    public final void resetChunk() {
        // A null lastChunk makes the next call with a non-empty queue re-evaluate.
        this.lastChunk = null;
    }

    @Override
    public final void setPlaybackSpeed(float speed) {
        this.playbackSpeed = speed;
    }

    @Override
    public final void reset() {
        // Clearing both makes the next getPreferredQueueSize call re-evaluate unconditionally.
        this.lastUpdateTimeMs = -9223372036854775807L;
        this.lastChunk = null;
    }
}

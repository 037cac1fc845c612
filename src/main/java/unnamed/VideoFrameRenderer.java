/*
 * Takes queued frame timestamps in order and asks FrameReleaseControl what to do with the head
 * frame. Per-frame offsets and video sizes are taken from timed queues by timestamp. A new offset
 * lowers the first-frame state before the release decision is made. Released frames may publish a
 * new raw video format to the sink's listener, update release timing and notify the frame metadata
 * listener.
 */
package unnamed;

import android.os.SystemClock;

public final class VideoFrameRenderer {
    public final VideoSink sink;
    public final FrameReleaseControl frameSink;
    public final RewardPageController handler;
    public final TimedValueQueue sizes;
    public final TimedValueQueue offsets;
    public final LongQueue timestampQueue;
    public long offsetUs;
    public long lastReleaseTimeUs;
    public VideoSize lastVideoSize;

    public VideoFrameRenderer(VideoSink sink, FrameReleaseControl frameSink) {
        this.sink = sink;
        this.frameSink = frameSink;
        this.handler = new RewardPageController();
        this.sizes = new TimedValueQueue(0);
        this.offsets = new TimedValueQueue(0);
        LongQueue queue = new LongQueue(0);
        // The capacity is rounded up to a power of two so a mask can wrap indices.
        int capacity = 16;
        // 16 already has one set bit, so capacity stays 16 and the mask is 15; an index of 17
        // wraps to 17 & 15 = 1.
        if (Integer.bitCount(16) != 1) {
            capacity = Integer.highestOneBit(15) << 1;
        }
        queue.headIndex = 0;
        queue.size = 0;
        queue.data = new long[capacity];
        queue.wrapAroundMask = capacity - 1;
        this.timestampQueue = queue;
        // Starts at Long.MIN_VALUE + 1 rather than a real time.
        this.lastReleaseTimeUs = -9223372036854775807L;
        this.lastVideoSize = VideoSize.UNKNOWN;
    }

    /**
     * Renders queued frames.
     *
     * @param positionUs     The current media time in microseconds, measured at the start of the
     *     current iteration of the rendering loop.
     * @param elapsedRealtimeUs {@link SystemClock#elapsedRealtime()} in microseconds, measured at the
     *     start of the current iteration of the rendering loop.
     */
    public void render(long positionUs, long elapsedRealtimeUs) {
        VideoSinkProvider sinkContext = (VideoSinkProvider) sink.context;

        while (true) {
            LongQueue timestampQueue = this.timestampQueue;
            int size = timestampQueue.size;
            if (size == 0) {
                break;
            }

            if (size == 0) {
                ErrorThrower.throwNoSuchElement();
                break;
            }

            // Peeks at the head without removing it, so actions 4 and 5 leave the frame queued.
            long presentationTimeUs = timestampQueue.data[timestampQueue.headIndex];
            Long offset = (Long) offsets.pollFloor(presentationTimeUs);

            FrameReleaseControl frameSink = this.frameSink;
            // The offset is updated before getFrameReleaseAction, which uses offsetUs; a change
            // also lowers the first-frame state to 2.
            if (offset != null && offset.longValue() != offsetUs) {
                offsetUs = offset;
                frameSink.lowerFirstFrameState(2);
            }

            // 0 or 1 release the frame, 2 or 3 remove it without the metadata callback, 4 loops
            // again, 5 stops, and any other value is reported as illegal state.
            int frameReleaseAction = frameSink.getFrameReleaseAction(presentationTimeUs, positionUs, elapsedRealtimeUs, offsetUs, false, false, handler);
            if (frameReleaseAction == 0 || frameReleaseAction == 1) {
                long timestampUs = timestampQueue.remove();
                VideoSize videoSize = (VideoSize) sizes.pollFloor(timestampUs);

                // Only a known size that differs from the last one builds a new format, so
                // repeated sizes notify nobody.
                if (videoSize != null && !videoSize.equals(VideoSize.UNKNOWN) && !videoSize.equals(lastVideoSize)) {
                    lastVideoSize = videoSize;

                    FrameFormatBuilder builder = new FrameFormatBuilder();
                    int width = videoSize.width;
                    builder.width = width;
                    int height = videoSize.height;
                    builder.height = height;
                    builder.sampleMimeType = MimeTypes.normalizeMimeType("video/raw");
                    sink.format = new FrameFormat(builder);

                    // The listener gets the size through its executor rather than inline on this
                    // thread.
                    sinkContext.listenerExecutor.execute(new DispatchRunnable(16, sink, videoSize));
                }

                int firstFrameState = frameSink.firstFrameState;
                // Marks the first frame as handled and records the release time in microseconds
                // from elapsedRealtime.
                frameSink.firstFrameState = 3;
                frameSink.clock.getClass();
                frameSink.lastReleaseRealtimeUs = Util.msToUs(SystemClock.elapsedRealtime());
                FrameFormat format = (FrameFormat) sink.format;
                // Falls back to a format from an empty builder when no size has set one yet.
                if (format == null) {
                    format = new FrameFormat(new FrameFormatBuilder());
                }

                FrameMetadataListener frameMetadataListener = sinkContext.frameMetadataListener;
                sinkContext.clock.getClass();
                long nowNs = System.nanoTime();

                frameMetadataListener.onFrameAboutToBeRendered(timestampUs, nowNs, format, null);

                StringUtils.castNonNull(sinkContext.frameHandlers.remove());
                throw null;
            } else if (frameReleaseAction == 2 || frameReleaseAction == 3) {
                // The timestamp is consumed and the sink notified through SinkTask type 1, without
                // the metadata callback.
                timestampQueue.remove();
                sinkContext.listenerExecutor.execute(new SinkTask(sink, 1));

                StringUtils.castNonNull(sinkContext.frameHandlers.remove());
                throw null;

            } else {
                // Action 4 runs the loop again with the same head frame, because it was not
                // removed.
                if (frameReleaseAction == 4) {
                    continue;
                }
                // Any action other than 4 or 5 is reported with its number as the message.
                if (frameReleaseAction != 5) {
                    SharedCallbacks.throwIllegalState(String.valueOf(frameReleaseAction));
                }
                break;
            }
        }
    }
}

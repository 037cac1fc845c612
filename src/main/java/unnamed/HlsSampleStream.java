/*
 * Adapts one track of a ProgressiveMediaPeriod to the SampleStream interface by delegating each
 * call to the sample queue at trackIndex in the parent's sampleQueues array. Every read path first
 * checks the parent's suppressRead, and when reads are allowed it lets the parent notify the
 * downstream format before touching the queue. When a read or skip yields nothing, the parent is
 * asked whether to start a deferred retry for this track. Error checks go from the queue, to the
 * loader's fatal error, to the current task's error.
 */
package unnamed;

import java.io.IOException;

public final class HlsSampleStream implements SampleStream {
    public final ProgressiveMediaPeriod parent;
    public final int trackIndex;

    public HlsSampleStream(ProgressiveMediaPeriod parent, int trackIndex) {
        this.parent = parent;
        this.trackIndex = trackIndex;
    }

    @Override // unnamed.SampleStream
    public final boolean isReady() {
        ProgressiveMediaPeriod period = this.parent;
        return !period.suppressRead() && period.sampleQueues[this.trackIndex].isReady(period.loadingFinished);
    }

    @Override // unnamed.SampleStream
    public final void maybeThrowError() {
        try {
            ProgressiveMediaPeriod period = this.parent;
            period.sampleQueues[this.trackIndex].maybeThrowError();
            Loader loader = period.loader;
            int minRetryCount = period.loadErrorHandlingPolicy.getMinimumLoadableRetryCount(period.dataType);
            // A fatal loader error is thrown before any per-task error is considered.
            IOException fatalError = (IOException) loader.fatalError;
            if (fatalError != null) {
                throw fatalError;
            }
            LoadTask currentTask = (LoadTask) loader.currentTask;
            if (currentTask != null) {
                // A policy value of Integer.MIN_VALUE means the task's own defaultMinRetryCount
                // applies; with a limit of 3, a task's error surfaces only on its fourth failure
                // (errorCount 4 > 3).
                int retryCount = minRetryCount == Integer.MIN_VALUE ? currentTask.defaultMinRetryCount : minRetryCount;
                IOException currentError = currentTask.currentError;
                if (currentError != null && currentTask.errorCount > retryCount) {
                    throw currentError;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // unnamed.SampleStream
    public final int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags) {
        ProgressiveMediaPeriod period = this.parent;
        if (period.suppressRead()) {
            // Returns -3 while reads are suppressed, and the same value coming from the queue is
            // what triggers a deferred retry below.
            return -3;
        }
        int track = this.trackIndex;
        period.maybeNotifyDownstreamFormat(track);
        int result = period.sampleQueues[track].read(formatHolder, buffer, readFlags, period.loadingFinished);
        if (result == -3) {
            period.maybeStartDeferredRetry(track);
        }
        return result;
    }

    @Override // unnamed.SampleStream
    public final int skipData(long positionUs) {
        ProgressiveMediaPeriod period = this.parent;
        if (period.suppressRead()) {
            return 0;
        }
        int track = this.trackIndex;
        period.maybeNotifyDownstreamFormat(track);
        SampleQueue sampleQueue = period.sampleQueues[track];
        int skipCount = sampleQueue.getSkipCount(positionUs, period.loadingFinished);
        // The count is computed first and then applied, and a count of zero means nothing was
        // skipped, which prompts the deferred retry check.
        sampleQueue.skip(skipCount);
        if (skipCount == 0) {
            period.maybeStartDeferredRetry(track);
        }
        return skipCount;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Base for transfer sources that report each transfer to registered bandwidth samplers. Samplers
 * are added with addTransferListener; then transferStarted, any number of onBytesTransferred calls
 * and transferEnded run in that order, sharing the spec stored at start, which transferEnded
 * clears. Each sampler is updated under its own lock, and only when this tracker is tracked and
 * the spec's flag bit 8 is clear.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public abstract class AbstractTransferTracker implements TransferSource {

   public final boolean isTracked;
   public final ArrayList<BandwidthSampler> listeners;
   /**
    * Kept equal to the list size; every loop runs up to this count.
    */
   public int listenerCount;
   public TransferSpec dataSpec;

   public AbstractTransferTracker(boolean isTrackedIn) {
      this.isTracked = isTrackedIn;
      this.listeners = new ArrayList<>(1);
   }

   @Override
   public final void addTransferListener(BandwidthSampler meter) {
      // Throws NullPointerException for a null sampler.
      meter.getClass();
      // Duplicates are ignored, so each sampler is counted once per event.
      if (!this.listeners.contains(meter)) {
         this.listeners.add(meter);
         this.listenerCount++;
      }
   }

   @Override
   public Map getResponseHeaders() {
      return Collections.EMPTY_MAP;
   }

   public final void transferStarted(TransferSpec spec) {
      this.dataSpec = spec;

      for (int i = 0; i < this.listenerCount; ++i) {
         BandwidthSampler bandwidthMeter = this.listeners.get(i);
         boolean trackTransfer = this.isTracked;
         synchronized (bandwidthMeter) {
            // Specs with flag bit 8 set are left out of bandwidth sampling.
            if (trackTransfer && (spec.flags & 8) != 8) {
               // The sample window starts only when the first overlapping transfer begins, so
               // concurrent transfers share one window.
               if (bandwidthMeter.activeTransferCount == 0) {
                  bandwidthMeter.clock.getClass();
                  bandwidthMeter.sampleStartTimeMs = SystemClock.elapsedRealtime();
               }

               ++bandwidthMeter.activeTransferCount;
            }
         }
      }

   }

   public final void onBytesTransferred(int i) {
      TransferSpec dataSpecVal = this.dataSpec;
      int sdkInt = MediaUtil.SDK_INT;

      for (int i1 = 0; i1 < this.listenerCount; ++i1) {
         BandwidthSampler bandwidthMeter = this.listeners.get(i1);
         boolean trackTransfer = this.isTracked;
         synchronized (bandwidthMeter) {
            if (trackTransfer && (dataSpecVal.flags & 8) != 8) {
               bandwidthMeter.sampleBytesTransferred += i;
            }
         }
      }

   }

   public final void transferEnded() {
      TransferSpec dataSpec = this.dataSpec;
      int sdkInt = MediaUtil.SDK_INT;

      for (int i = 0; i < this.listenerCount; ++i) {
         BandwidthSampler bandwidthMeter = this.listeners.get(i);
         boolean trackTransfer = this.isTracked;
         synchronized (bandwidthMeter) {
            if (trackTransfer && (dataSpec.flags & 8) != 8) {
               StateChecks.checkState(bandwidthMeter.activeTransferCount > 0);
               bandwidthMeter.clock.getClass();
               long elapsedRealtime = SystemClock.elapsedRealtime();
               int elapsedTime = (int) (elapsedRealtime - bandwidthMeter.sampleStartTimeMs);
               bandwidthMeter.totalElapsedTimeMs = bandwidthMeter.totalElapsedTimeMs + (long) elapsedTime;
               bandwidthMeter.totalBytesTransferred = bandwidthMeter.totalBytesTransferred + bandwidthMeter.sampleBytesTransferred;
               // A zero-length window adds no sample and keeps its bytes, which then count toward
               // the next window.
               if (elapsedTime > 0) {
                  // Rate in bits per second is bytes times 8000 over milliseconds: 125000 bytes in
                  // 1000 ms gives 1000000, weighted by sqrt(125000), about 353.
                  bandwidthMeter.bitrateSamples.addSample(bandwidthMeter.sampleBytesTransferred * 8000.0F / elapsedTime, (int) Math.sqrt(bandwidthMeter.sampleBytesTransferred));
                  // The published estimate changes only after 2000 ms or 524288 bytes have been
                  // seen in total.
                  if (bandwidthMeter.totalElapsedTimeMs >= 2000L || bandwidthMeter.totalBytesTransferred >= 524288L) {
                     bandwidthMeter.bitrateEstimate = (long) bandwidthMeter.bitrateSamples.getEstimate();
                  }

                  bandwidthMeter.notifySample(elapsedTime, bandwidthMeter.sampleBytesTransferred, bandwidthMeter.bitrateEstimate);
                  // Still-active transfers continue counting from this point.
                  bandwidthMeter.sampleStartTimeMs = elapsedRealtime;
                  bandwidthMeter.sampleBytesTransferred = 0L;
               }

               --bandwidthMeter.activeTransferCount;
            }
         }
      }

      this.dataSpec = null;

   }

   /**
    * Only null-checks each registered sampler.
    */
   public final void checkListeners() {
      for (int i = 0; i < this.listenerCount; ++i) {
         BandwidthSampler bandwidthMeter = this.listeners.get(i);
         bandwidthMeter.getClass();
      }

   }
}

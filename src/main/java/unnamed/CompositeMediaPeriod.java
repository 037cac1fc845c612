/*
 * Merges several child media periods into one by sending each call to every child and combining
 * their answers. Buffered and playback positions are minima that skip children reporting
 * Long.MIN_VALUE, while isLoading is true if any child loads. Each child's track types decide
 * which positions getPositionUs prefers, and cachedPositionUs is the only state kept between
 * calls.
 */
package unnamed;

import java.util.List;

/** A {@link MediaPeriod} that combines other {@link MediaPeriod media periods}. */
public final class CompositeMediaPeriod implements MediaPeriod {

  public final MediaPeriodList children;
  public long cachedPositionUs;

  /**
   * Both lists must be the same size or checkArgument rejects them; element i of each list forms
   * child i, so the order of the lists matters.
   */
  public CompositeMediaPeriod(List mediaPeriods, List mediaPeriodTrackTypeSets) {
    ImmutableIntSetBuilder childBuilder = ImmutableIntSet.builder();
    Preconditions.checkArgument(mediaPeriods.size() == mediaPeriodTrackTypeSets.size());
    for (int i = 0; i < mediaPeriods.size(); i++) {
      childBuilder.add(
          new ChildHolder(
              (MediaPeriod) mediaPeriods.get(i), (List) mediaPeriodTrackTypeSets.get(i)));
    }
    children = childBuilder.build();
    // getPositionUs reads this starting value as having no cached position, so the cached branch
    // is skipped until a preferred child has reported once.
    cachedPositionUs = -9223372036854775807L;
  }

  @Override
  public final long getBufferedPositionUs() {
    // Starting at Long.MAX_VALUE lets the first usable child win. Example: children at 5000,
    // Long.MIN_VALUE and 3000 give 3000.
    long bufferedPositionUs = Long.MAX_VALUE;
    for (int i = 0; i < children.size; i++) {
      ChildHolder child = (ChildHolder) children.get(i);
      long childBufferedPositionUs = child.mediaPeriod.getBufferedPositionUs();
      if (childBufferedPositionUs != Long.MIN_VALUE) {
        bufferedPositionUs = Math.min(bufferedPositionUs, childBufferedPositionUs);
      }
    }
    // With no usable child, including no children at all, Long.MIN_VALUE is returned instead of
    // Long.MAX_VALUE.
    return bufferedPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : bufferedPositionUs;
  }

  @Override
  public final long getPositionUs() {
    long selectedTrackTypePositionUs = Long.MAX_VALUE;
    long otherPositionUs = Long.MAX_VALUE;
    for (int i = 0; i < children.size; i++) {
      ChildHolder child = (ChildHolder) children.get(i);
      long childPositionUs = child.mediaPeriod.getPositionUs();
      // Children with track types 1, 2 or 4 take precedence over the others.
      if ((child.trackTypes.contains(1)
              || child.trackTypes.contains(2)
              || child.trackTypes.contains(4))
          && childPositionUs != Long.MIN_VALUE) {
        selectedTrackTypePositionUs = Math.min(selectedTrackTypePositionUs, childPositionUs);
      }
      if (childPositionUs != Long.MIN_VALUE) {
        otherPositionUs = Math.min(otherPositionUs, childPositionUs);
      }
    }

    // A child with track type 1, 2 or 4 wins and its position is cached. Example: a type-1 child
    // at 2000 and a type-3 child at 1500 return 2000 and cache it.
    if (selectedTrackTypePositionUs != Long.MAX_VALUE) {
      cachedPositionUs = selectedTrackTypePositionUs;
      return selectedTrackTypePositionUs;
    } else if (otherPositionUs != Long.MAX_VALUE
        && cachedPositionUs != -9223372036854775807L) {
      // When no preferred child reports but another child does, the cached preferred position is
      // repeated instead of the others' minimum; in the example above that is 2000.
      return cachedPositionUs;
    } else if (otherPositionUs != Long.MAX_VALUE) {
      return otherPositionUs;
    } else {
      return Long.MIN_VALUE;
    }
  }

  @Override
  public final boolean isLoading() {
    for (int i = 0; i < children.size; i++) {
      if (((ChildHolder) children.get(i)).mediaPeriod.isLoading()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void seekToUs(long positionUs) {
    for (int i = 0; i < children.size; i++) {
      ((ChildHolder) children.get(i)).seekToUs(positionUs);
    }
  }

  @Override
  public final boolean continueLoading(LoadingInfo loadingInfo) {
    boolean madeProgress = false;
    // Each pass recomputes the overall minimum because the previous pass may have moved it. The
    // loop ends when every child reports Long.MIN_VALUE or a pass makes no progress.
    while (true) {
      long bufferedPositionUs = getBufferedPositionUs();
      if (bufferedPositionUs == Long.MIN_VALUE) {
        break;
      }
      boolean progressMadeDuringIteration = false;
      for (int i = 0; i < children.size; i++) {
        ChildHolder child = (ChildHolder) children.get(i);
        long childBufferedPositionUs = child.mediaPeriod.getBufferedPositionUs();
        boolean childNeedsContinueLoading =
            childBufferedPositionUs != Long.MIN_VALUE
                && childBufferedPositionUs <= loadingInfo.playbackPositionUs;
        // Only children at the overall minimum, or at or behind playback, are driven. Example:
        // buffered 4000 and 9000 with playback at 5000 drives only the first.
        if (childBufferedPositionUs == bufferedPositionUs || childNeedsContinueLoading) {
          progressMadeDuringIteration |= child.mediaPeriod.continueLoading(loadingInfo);
        }
      }
      madeProgress |= progressMadeDuringIteration;
      if (!progressMadeDuringIteration) {
        break;
      }
    }
    return madeProgress;
  }
}

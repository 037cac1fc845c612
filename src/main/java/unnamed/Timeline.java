package unnamed;

import android.util.Pair;

import java.util.Objects;

/**
 * Structure of a media stream made of windows, each spanning one or more periods.
 */
public abstract class Timeline {

    public static final EmptyTimeline EMPTY = new EmptyTimeline();

    static {
        MathUtil.toRadixString(0);
        MathUtil.toRadixString(1);
        MathUtil.toRadixString(2);
    }

    /**
     * Returns whether the timeline is empty.
     */
    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    /**
     * Returns the number of windows in the timeline.
     */
    public abstract int getWindowCount();

    /**
     * Returns the index of the last window, or -1 if the timeline is empty.
     */
    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        return isEmpty() ? -1 : getWindowCount() - 1;
    }

    /**
     * Returns the index of the window after {@code currentWindowIndex} for the given
     * {@code repeatMode}, or -1 at the end of the timeline.
     */
    public int getNextWindowIndex(int currentWindowIndex, int repeatMode, boolean shuffleModeEnabled) {
        // Repeat mode 0 stops at the end (-1), 1 stays on the current window, and 2 wraps to the
        // first window. Any other mode goes to StateChecks.fail(), and 0 is returned only if that
        // call returns.
        switch (repeatMode) {
            case 0:
                return currentWindowIndex == getLastWindowIndex(shuffleModeEnabled)
                        ? -1 : currentWindowIndex + 1;
            case 1:
                return currentWindowIndex;
            case 2:
                return currentWindowIndex == getLastWindowIndex(shuffleModeEnabled)
                        ? getFirstWindowIndex(shuffleModeEnabled) : currentWindowIndex + 1;
            default:
                StateChecks.fail();
                return 0;
        }
    }

    /**
     * Returns the index of the window before {@code currentWindowIndex} for the given
     * {@code repeatMode}, or -1 at the start of the timeline.
     */
    public int getPreviousWindowIndex(int currentWindowIndex, int repeatMode, boolean shuffleModeEnabled) {
        // Mirror of getNextWindowIndex: mode 2 wraps from the first window to the last.
        switch (repeatMode) {
            case 0:
                return currentWindowIndex == getFirstWindowIndex(shuffleModeEnabled)
                        ? -1 : currentWindowIndex - 1;
            case 1:
                return currentWindowIndex;
            case 2:
                return currentWindowIndex == getFirstWindowIndex(shuffleModeEnabled)
                        ? getLastWindowIndex(shuffleModeEnabled) : currentWindowIndex - 1;
            default:
                StateChecks.fail();
                return 0;
        }
    }

    /**
     * Returns the index of the first window, or -1 if the timeline is empty.
     */
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return isEmpty() ? -1 : 0;
    }

    /**
     * Returns the window.
     */
    public abstract TimelineWindow getWindow(int index, TimelineWindow window, long defaultPositionProjectionUs);

    /**
     * Returns the number of periods in the timeline.
     */
    public abstract int getPeriodCount();

    /**
     * Returns the period.
     *
     * @param periodIndex The index of the period.
     * @param period      The object to be populated with the data.
     * @param setIds      Whether the id fields are populated.
     */
    public abstract PlaybackPeriod getPeriod(int periodIndex, PlaybackPeriod period, boolean setIds);

    /**
     * Returns the index of the period identified by its {@code uid}.
     *
     * @param uid The uid of the period.
     */
    public abstract int getIndexOfPeriod(Object uid);

    /**
     * Returns the unique id associated with the period at {@code index}.
     */
    public abstract Object getUidOfPeriod(int periodIndex);

    /**
     * The uid is resolved to an index first, then the period is filled with ids set.
     */
    public PlaybackPeriod getPeriodByUid(Object periodUid, PlaybackPeriod period) {
        return getPeriod(getIndexOfPeriod(periodUid), period, /* setIds= */ true);
    }

    /**
     * Converts (windowIndex, windowPositionUs) to the corresponding (period uid,
     * periodPositionUs); the result must not be null.
     *
     * @param window            A window that may be overwritten.
     * @param period            A period that will be overwritten.
     * @param windowIndex       The window index.
     * @param windowPositionUs  The window time, or the unset time to use the window's default
     *                          start position.
     */
    public final Pair getPeriodPositionUs(
            TimelineWindow window,
            PlaybackPeriod period,
            int windowIndex,
            long windowPositionUs) {
        // The default-position projection is 0 here. A null result fails fast instead of being
        // returned.
        Pair pair = getPeriodPosition(
                window,
                period,
                windowIndex,
                windowPositionUs,
                /* defaultPositionProjectionUs= */ 0L);
        Objects.requireNonNull(pair);
        return pair;
    }

    /**
     * Converts (windowIndex, windowPositionUs) to the corresponding (period uid,
     * periodPositionUs).
     *
     * @param window                      A window that may be overwritten.
     * @param period                      A period that will be overwritten.
     * @param windowIndex                 The window index.
     * @param windowPositionUs            The window time, or the unset time to use the window's default
     *                                    start position.
     * @param defaultPositionProjectionUs A duration into the future that the populated position
     *                                    should be projected to, in microseconds.
     * @return The corresponding (period uid, periodPositionUs), or null if the window has no
     * default position.
     */
    public final Pair getPeriodPosition(
        TimelineWindow window,
        PlaybackPeriod period,
        int windowIndex,
        long windowPositionUs,
        long defaultPositionProjectionUs) {
        // The window is filled before its default position is read.
        IndexChecks.checkIndex(windowIndex, getWindowCount());
        getWindow(windowIndex, window, defaultPositionProjectionUs);
        // -9223372036854775807 (Long.MIN_VALUE + 1) is the unset time. When the window also has no
        // default position, there is nothing to map, so the result is null.
        if (windowPositionUs == -9223372036854775807L) {
            windowPositionUs = window.defaultPositionUs;
            if (windowPositionUs == -9223372036854775807L) {
                return null;
            }
        }
        int periodIndex = window.firstPeriodIndex;
        getPeriod(periodIndex, period, false);
        // Moves to later periods while the next one starts at or before the target position, and
        // stops early on an exact start match. The last period examined is refilled with ids set,
        // so uid is filled in.
        while (periodIndex < window.lastPeriodIndex && period.positionInWindowUs != windowPositionUs) {
            int nextPeriodIndex = periodIndex + 1;
            if (getPeriod(nextPeriodIndex, period, false).positionInWindowUs > windowPositionUs) {
                break;
            }
            periodIndex = nextPeriodIndex;
        }
        getPeriod(periodIndex, period, true);
        long periodPositionUs = windowPositionUs - period.positionInWindowUs;
        long periodDurationUs = period.durationUs;
        // Clamps to the period's last microsecond and never below 0. Example: target 5,000,000 in
        // a period that starts at 3,000,000 and lasts 1,000,000 gives 999,999.
        if (periodDurationUs != -9223372036854775807L) {
            periodPositionUs = Math.min(periodPositionUs, periodDurationUs - 1L);
        }
        periodPositionUs = Math.max(0L, periodPositionUs);
        Object uid = period.uid;
        Objects.requireNonNull(uid);
        return Pair.create(uid, periodPositionUs);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Timeline)) {
            return false;
        }

        Timeline other = (Timeline) o;
        // Counts are compared first, so the index loops below stay in range for both timelines.
        if (other.getWindowCount() != getWindowCount() || other.getPeriodCount() != getPeriodCount()) {
            return false;
        }
        TimelineWindow window = new TimelineWindow();
        PlaybackPeriod period = new PlaybackPeriod();
        TimelineWindow otherWindow = new TimelineWindow();
        PlaybackPeriod otherPeriod = new PlaybackPeriod();
        for (int i = 0; i < getWindowCount(); i++) {
            if (!getWindow(i, window, 0L).equals(other.getWindow(i, otherWindow, 0L))) {
                return false;
            }
        }
        for (int i = 0; i < getPeriodCount(); i++) {
            if (!getPeriod(i, period, true).equals(other.getPeriod(i, otherPeriod, true))) {
                return false;
            }
        }
        int firstWindowIndex = getFirstWindowIndex(true);
        if (firstWindowIndex != other.getFirstWindowIndex(true)) {
            return false;
        }
        int lastWindowIndex = getLastWindowIndex(true);
        if (lastWindowIndex != other.getLastWindowIndex(true)) {
            return false;
        }
        // The order is compared by walking with repeat off and shuffle on, from the first window
        // to the last.
        int windowIndex = firstWindowIndex;
        while (windowIndex != lastWindowIndex) {
            int nextWindowIndex = getNextWindowIndex(windowIndex, 0, true);
            if (nextWindowIndex != other.getNextWindowIndex(windowIndex, 0, /* shuffleModeEnabled= */ true)) {
                return false;
            }
            windowIndex = nextWindowIndex;
        }
        return true;
    }

    @Override
    public int hashCode() {
        TimelineWindow window = new TimelineWindow();
        PlaybackPeriod period = new PlaybackPeriod();
        // Covers the same data as equals, including the shuffled walk, which ends when
        // getNextWindowIndex returns -1.
        int result = 7;
        result = 31 * result + getWindowCount();
        for (int i = 0; i < getWindowCount(); i++) {
            result = 31 * result + getWindow(i, window, 0L).hashCode();
        }
        result = 31 * result + getPeriodCount();
        for (int i = 0; i < getPeriodCount(); i++) {
            result = 31 * result + getPeriod(i, period, true).hashCode();
        }
        int firstWindowIndex = getFirstWindowIndex(true);
        while (firstWindowIndex != -1) {
            result = 31 * result + firstWindowIndex;
            firstWindowIndex = getNextWindowIndex(firstWindowIndex, 0, true);
        }
        return result;
    }

    /**
     * Fill window.
     *
     * @param windowIndex         the window index
     * @param window              the window
     */
    public final void fillWindow(
            int windowIndex, TimelineWindow window) {
        getWindow(
                windowIndex, window, 0L);
    }

    /**
     * Returns the index of the period after {@code periodIndex}, or -1 if the specified
     * period is the last one for the given repeat mode.
     *
     * @param periodIndex The index of a period.
     * @param shuffleModeEnabled Whether shuffling mode is enabled.
     */
    public final int getNextPeriodIndex(int periodIndex, PlaybackPeriod period, TimelineWindow window,
                                        int repeatMode, boolean shuffleModeEnabled) {
        // The last period of a window continues into the first period of the next window under
        // repeatMode. It gives -1 only when there is no next window.
        int windowIndex = getPeriod(periodIndex, period, false).windowIndex;
        if (getWindow(windowIndex, window, 0L).lastPeriodIndex == periodIndex) {
            int nextWindowIndex = getNextWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
            if (nextWindowIndex == -1) {
                return -1;
            }
            return getWindow(nextWindowIndex, window, 0L).firstPeriodIndex;
        }
        return periodIndex + 1;
    }
}

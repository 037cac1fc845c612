/*
 * Cue events kept in a list sorted by start; callers insert events, ask which cues are active at a
 * time, find the nearest start or end boundaries, and drop events that have ended.
 */
package unnamed;

import java.util.ArrayList;

public final class RangeTimeline2 implements CueTimeline {
    public static final CueParsers comparator = new CueParsers(new TextParser(new FunctionHolder(29), SortOrder.NATURAL_ORDER), new TextParser(new CueFunction(1), SortOrder.REVERSE_ORDER));
    public final ArrayList entries = new ArrayList();

    @Override // unnamed.CueTimeline
    public final void clear() {
        this.entries.clear();
    }

    @Override // unnamed.CueTimeline
    public final ImmutableIntSet getCuesAt(long j) {
        // Scanning stops at the first event starting after j, as later events start later still;
        // matches are re-sorted with comparator before their cues are collected.
        if (!this.entries.isEmpty() && j >= ((CueEvent) this.entries.get(0)).startUs) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < this.entries.size(); i++) {
                CueEvent cueEvent = (CueEvent) this.entries.get(i);
                if (j >= cueEvent.startUs && j < cueEvent.endUs) {
                    arrayList.add(cueEvent);
                }
                if (j < cueEvent.startUs) {
                    break;
                }
            }
            MediaPeriodList sortedCopy = ImmutableIntSet.sortedCopy(comparator, arrayList);
            ImmutableListBuilder builder = ImmutableIntSet.builder();
            for (int i2 = 0; i2 < sortedCopy.size; i2++) {
                builder.add(((CueEvent) sortedCopy.get(i2)).cue);
            }
            return builder.build();
        }
        IntSetIterator emptyIterator = ImmutableIntSet.EMPTY;
        return MediaPeriodList.EMPTY;
    }

    @Override // unnamed.CueTimeline
    public final long getNextEventTime(long j) {
        if (!this.entries.isEmpty() && j >= ((CueEvent) this.entries.get(0)).startUs) {
            long j2 = ((CueEvent) this.entries.get(0)).startUs;
            for (int i = 0; i < this.entries.size(); i++) {
                long j3 = ((CueEvent) this.entries.get(i)).startUs;
                long j4 = ((CueEvent) this.entries.get(i)).endUs;
                if (j4 <= j) {
                    j2 = Math.max(j2, j4);
                } else {
                    if (j3 > j) {
                        return j2;
                    }
                    j2 = Math.max(j2, j3);
                }
            }
            return j2;
        }
        // No entries, or j before the first start, yields the sentinel -9223372036854775807.
        return -9223372036854775807L;
    }

    @Override // unnamed.CueTimeline
    public final long getPreviousEventTime(long j) {
        long j2 = -9223372036854775807L;
        int iMin = 0;
        while (iMin < this.entries.size()) {
            long j3 = ((CueEvent) this.entries.get(iMin)).startUs;
            long j4 = ((CueEvent) this.entries.get(iMin)).endUs;
            if (j < j3) {
                j2 = j2 == -9223372036854775807L ? j3 : Math.min(j2, j3);
                break;
            }
            if (j < j4) {
                j2 = j2 == -9223372036854775807L ? j4 : Math.min(j2, j4);
            }
            iMin++;
        }
        if (j2 == -9223372036854775807L) {
            return Long.MIN_VALUE;
        }
        return j2;
    }

    @Override // unnamed.CueTimeline
    public final void removeEventsBefore(long j) {
        int i = 0;
        while (i < this.entries.size()) {
            long j2 = ((CueEvent) this.entries.get(i)).startUs;
            if (j > j2 && j > ((CueEvent) this.entries.get(i)).endUs) {
                this.entries.remove(i);
                // Stepping back cancels the increment, so the entry shifted into slot i is
                // examined next.
                i--;
            } else if (j < j2) {
                break;
            }
            i++;
        }
    }

    @Override // unnamed.CueTimeline
    public final boolean addEvent(CueEvent cueEvent, long j) {
        Checks.check(cueEvent.startUs != -9223372036854775807L);
        Checks.check(cueEvent.durationUs != -9223372036854775807L);
        // The return value tells whether the new event covers j, with its end exclusive.
        boolean z = j >= cueEvent.startUs && j < cueEvent.endUs;
        long j2 = cueEvent.startUs;
        // Insertion goes after the last event whose start is not later, so events with equal
        // starts keep arrival order.
        for (int size = this.entries.size() - 1; size >= 0; size--) {
            if (j2 >= ((CueEvent) this.entries.get(size)).startUs) {
                this.entries.add(size + 1, cueEvent);
                return z;
            }
        }
        this.entries.add(0, cueEvent);
        return z;
    }
}

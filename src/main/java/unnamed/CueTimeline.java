/*
 * Keeps a list of timed cues ordered by start time and answers time queries over it: which cue
 * values are active at a time, the latest end reached, and the next start or end after a time.
 * addCue inserts in order, and every query relies on that order to stop scanning at the first cue
 * that starts after the query time. discardCuesBefore and clear trim the list. The value
 * -9223372036854775807L (one above Long.MIN_VALUE) marks an unset time, both in checks and in
 * results.
 */
package unnamed;

import java.util.ArrayList;

public final class CueTimeline implements CueSource {
	/**
	 * Ordering handed to ImmutableIntSet.sortedCopyOf in getCues, built from two TextParsers, one
	 * on natural and one on reverse order.
	 */
	public static final CueParsers EXTRACTOR_PARSERS;
	/**
	 * addCue keeps this sorted by startTime, with ties in insertion order; the scans below break
	 * on that order.
	 */
	public final ArrayList cues;

	static {
		NaturalOrdering naturalOrdering = NaturalOrdering.NATURAL_ORDER;
		Assertions assertions = new Assertions(0);
		TextParser textParser1 = new TextParser(assertions, naturalOrdering);
		NaturalOrdering naturalOrdering2 = NaturalOrdering.REVERSE_ORDER;
		Assertions assertions2 = new Assertions(2);
		TextParser textParser2 = new TextParser(assertions2, naturalOrdering2);
		EXTRACTOR_PARSERS = new CueParsers(textParser1, textParser2);
	}

	public CueTimeline() {
		this.cues = new ArrayList();
	}

	@Override
	public final ImmutableIntSet getCues(long timeUs) {
		ArrayList arrayList = this.cues;
		// An empty list or a time before the first start gives the empty set at once.
		if (!arrayList.isEmpty() && timeUs >= ((Cue) arrayList.get(0)).startTime) {
			ArrayList arrayList2 = new ArrayList();
			for (int i = 0; i < arrayList.size(); i++) {
				Cue cue = (Cue) arrayList.get(i);
				// Active means startTime <= timeUs < endTime. For example, cues [0,5), [2,4) and
				// [6,8) at 3 collect the first two and stop at the third.
				if (timeUs >= cue.startTime && timeUs < cue.endTime) {
					arrayList2.add(cue);
				}
				if (timeUs < cue.startTime) {
					break;
				}
			}
			MediaPeriodList sorted = ImmutableIntSet.sortedCopyOf(EXTRACTOR_PARSERS, arrayList2);
			ImmutableListBuilder builder = ImmutableIntSet.builder();
			for (int i = 0; i < sorted.size; i++) {
				builder.add(((Cue) sorted.get(i)).value);
			}
			return builder.build();
		}
		EmptyCueMarker emptyMarker = ImmutableIntSet.EMPTY_MARKER;
		return MediaPeriodList.EMPTY;
	}

	@Override
	public final long getLastEndTimeUpTo(long timeUs) {
		ArrayList arrayList = this.cues;
		if (!arrayList.isEmpty() && timeUs >= ((Cue) arrayList.get(0)).startTime) {
			// The result is the greatest, over cues that have started, of the end if already
			// passed, else the start. For example, [0,5) and [2,10) at 7 give max(5, 2) = 5.
			long lastEndTime = ((Cue) arrayList.get(0)).startTime;
			for (int i = 0; i < arrayList.size(); i++) {
				long startTime = ((Cue) arrayList.get(i)).startTime;
				long endTime = ((Cue) arrayList.get(i)).endTime;
				if (endTime <= timeUs) {
					lastEndTime = Math.max(lastEndTime, endTime);
				} else if (startTime <= timeUs) {
					lastEndTime = Math.max(lastEndTime, startTime);
				} else {
					break;
				}
			}
			return lastEndTime;
		}
		return -9223372036854775807L;
	}

	@Override
	public final long getNextEventTime(long timeUs) {
		ArrayList arrayList = this.cues;
		// Takes the smallest end of any active cue and the start of the first future cue; for
		// [0,5), [2,4) and [6,8) at 3 that is min(5, 4, 6) = 4. Long.MIN_VALUE means no event is
		// left.
		long result = -9223372036854775807L;
		for (int i = 0; i < arrayList.size(); i++) {
			long startTime = ((Cue) arrayList.get(i)).startTime;
			long endTime = ((Cue) arrayList.get(i)).endTime;
			if (timeUs >= startTime) {
				if (timeUs < endTime) {
					if (result == -9223372036854775807L) {
						result = endTime;
					} else {
						result = Math.min(result, endTime);
					}
				}
			} else if (result == -9223372036854775807L) {
				result = startTime;
				break;
			} else {
				result = Math.min(result, startTime);
				break;
			}
		}
		if (result != -9223372036854775807L) {
			return result;
		}
		return Long.MIN_VALUE;
	}

	@Override
	public final void clear() {
		this.cues.clear();
	}

	@Override
	public final void discardCuesBefore(long timeUs) {
		int i = 0;
		while (i < this.cues.size()) {
			long startTime = ((Cue) this.cues.get(i)).startTime;
			// Removes only cues that started and ended strictly before timeUs, so a cue ending
			// exactly at timeUs stays. The i-- offsets the i++ so the element shifted into slot i
			// is checked.
			if (timeUs > startTime && timeUs > ((Cue) this.cues.get(i)).endTime) {
				this.cues.remove(i);
				i--;
			} else if (timeUs < startTime) {
				break;
			}
			i++;
		}
	}

	@Override
	public final boolean addCue(Cue cue, long deduplicatorCueTime) {
		long cueStartTime = cue.startTime;
		Assertions2.checkState(cueStartTime != -9223372036854775807L);
		Assertions2.checkState(cue.durationUs != -9223372036854775807L);
		// True when deduplicatorCueTime lies in [startTime, endTime) of the new cue; the cue is
		// inserted either way.
		boolean alreadyExists = cueStartTime <= deduplicatorCueTime && deduplicatorCueTime < cue.endTime;
		ArrayList arrayList = this.cues;
		// Scans from the end for the last cue starting at or before the new one and inserts after
		// it, so equal starts keep arrival order; starts [0,2,6] plus a new 2 give [0,2,new,6].
		for (int i = arrayList.size() - 1; i >= 0; i--) {
			if (cueStartTime >= ((Cue) arrayList.get(i)).startTime) {
				arrayList.add(i + 1, cue);
				return alreadyExists;
			}
		}
		arrayList.add(0, cue);
		return alreadyExists;
	}
}

/*
 * Holds a playback period's identity and timing fields, which setState sets together and equals
 * and hashCode compare. Every ad query reads the shared AdPlaybackState.NONE, not per-period data.
 * Results therefore depend only on that object, the arguments and, for the position lookup,
 * durationUs.
 */
package unnamed;

import java.util.Objects;

public final class PlaybackPeriod {

    static {
        FieldKeys.prepare(0, 1, 2, 3, 4);
    }

    public Object id;
    public Object uid;
    public int windowIndex;
    public long durationUs;
    public long positionInWindowUs;
    public boolean isPlaceholder;

    public final long getAdDurationUs(int adGroupIndex, int adIndexInAdGroup) {
        AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
        AdGroup adPlaybackState1 = adPlaybackState.getAdGroup(adGroupIndex);
        // When the group's ad count is known, this returns the stored duration for that ad. A
        // count of -1 gives -9223372036854775807L, the same value that lifts the upper bound on
        // durationUs below.
        return adPlaybackState1.count != -1 ? adPlaybackState1.durationsUs[adIndexInAdGroup] : -9223372036854775807L;
    }

    public final int getAdGroupIndexForPositionUs(long positionUs) {
        AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
        long localUs = durationUs;

        int i = adPlaybackState.adGroupCount;
        // A Long.MIN_VALUE position, or a position at or past a bounded durationUs, finds no
        // group.
        if (positionUs != Long.MIN_VALUE && (localUs == -9223372036854775807L || positionUs < localUs)) {
            int adRemovedCount;

            // A group is only chosen for a negative position, and the first one with an unknown
            // count or an ad still to play wins. For position 2000000 nothing matches, so -1 comes
            // back; for -5 the first such group is returned.
            for (adRemovedCount = 0; adRemovedCount < i; adRemovedCount++) {
                adPlaybackState.getAdGroup( adRemovedCount ).getClass();
                adPlaybackState.getAdGroup( adRemovedCount ).getClass();
                // every ad group is placed at time 0 here
                if (0L > positionUs) {
                    AdGroup ad = adPlaybackState.getAdGroup( adRemovedCount );
                    if (ad.count == -1 || ad.getNextAdIndexToPlay( -1 ) < ad.count) {
                        break;
                    }
                }
            }
            if (adRemovedCount < i) {
                return adRemovedCount;
            }
            return -1;
        }
        return -1;
    }

    public final int getAdGroupIndexAfterPositionUs(long positionUs) {
        AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
        int groupCount = adPlaybackState.adGroupCount;
        int i = groupCount - 1;
        if (i == groupCount - 1) {
            adPlaybackState.getAdGroup( i ).getClass();
        }
        // The scan starts from the last group. A non-negative position stops at once on that
        // group, while a negative one walks past index 0 and leaves i at -1. Long.MIN_VALUE skips
        // the scan and keeps the last group.
        for (; i >= 0 && positionUs != Long.MIN_VALUE; i--) {
            adPlaybackState.getAdGroup( i ).getClass();
            if (positionUs >= 0L) {
                break;
            }
        }
        if (i >= 0) {
            AdGroup playbackState = adPlaybackState.getAdGroup( i );
            int adRemovedCount = playbackState.count;
            // A group with a known count is only returned if some ad state is 0 or 1, otherwise
            // -1; a group with an unknown count is returned as it is.
            if (adRemovedCount != -1) {
                for (int playbackState2 = 0; playbackState2 < adRemovedCount; playbackState2++) {
                    int state = playbackState.states[playbackState2];
                    if (state == 0 || state == 1) {
                        return i;
                    }
                }
                return -1;
            }
            return i;
        }
        return -1;
    }

    public final long getAdGroupTimeUs(int adGroupIndex) {
        AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
        adPlaybackState.getAdGroup( adGroupIndex ).getClass();
        return 0L;
    }

    public final int getAdCount(int adGroupIndex) {
        AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
        // The result comes from getNextAdIndexToPlay(-1), not from the group's count field.
        return adPlaybackState.getAdGroup(adGroupIndex).getNextAdIndexToPlay(-1);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (this != obj) {
            // Requires exactly the same runtime class, then compares all six fields; the NONE
            // comparison at the end adds no per-instance condition.
            if (obj != null && PlaybackPeriod.class.equals(obj.getClass())) {
                PlaybackPeriod playback = (PlaybackPeriod) obj;
                return Objects.equals(this.id, playback.id) && Objects.equals(this.uid, playback.uid) && this.windowIndex == playback.windowIndex && this.durationUs == playback.durationUs && this.positionInWindowUs == playback.positionInWindowUs && this.isPlaceholder == playback.isPlaceholder && AdPlaybackState.NONE.equals(AdPlaybackState.NONE);
            }
            equal = false;
        }
        return equal;
    }

    public final boolean isAdGroupRemovable(int adGroupIndex) {
        AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
        if (adGroupIndex == adPlaybackState.adGroupCount - 1) {
            (adPlaybackState.getAdGroup( adGroupIndex )).getClass();
        }
        // This is false for every index once getAdGroup returns.
        return false;
    }

    public final boolean isAdGroupPlayed(int adGroupIndex) {
        AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
        (adPlaybackState.getAdGroup( adGroupIndex )).getClass();
        return false;
    }

    public final void setState(Object adId, Object adsResponse, int positionUs, long adGroupIndex, long uid, boolean isPlaceholder) {
        AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
        this.id = adId;
        this.uid = adsResponse;
        // Arguments are stored in declaration order: the int third argument becomes windowIndex,
        // and the two longs become durationUs and positionInWindowUs.
        this.windowIndex = positionUs;
        this.durationUs = adGroupIndex;
        this.positionInWindowUs = uid;
        this.isPlaceholder = isPlaceholder;
    }

    @Override
    public final int hashCode() {
        Object id = this.id;
        // The hash is seeded with 217 (7 * 31) and folded with multiplier 31 over the same six
        // fields that equals compares, so equal periods get equal hashes.
        int result = (217 + (id == null ? 0 : id.hashCode())) * 31;
        Object uid = this.uid;
        result = ((result + (uid != null ? uid.hashCode() : 0)) * 31 + windowIndex) * 31;
        long durationUs = this.durationUs;
        long positionInWindowUs = this.positionInWindowUs;
        // Each long folds its high half into its low half: durationUs = 1L << 32 contributes 1.
        result = (((result + (int) (durationUs ^ durationUs >>> 32)) * 31 + (int) (positionInWindowUs ^ positionInWindowUs >>> 32)) * 31 + (isPlaceholder ? 1 : 0)) * 31;
        return AdPlaybackState.NONE.hashCode() + result;
    }
}

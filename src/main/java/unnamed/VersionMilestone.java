/*
 * Immutable value holding a version with a session count, first and last session times and two
 * durations; equals, hashCode and toString each cover all six fields, and copy$default builds a
 * changed copy.
 */
package unnamed;

public final class VersionMilestone {

    public final VersionInfo version;

    public final int sessionCount;

    public final long firstSessionTime;
    public final long lastSessionTime;

    public final long currentSessionDuration;

    public final long lastSessionDuration;

    public VersionMilestone(VersionInfo versionInfo, int sessionCount, long firstSessionTime, long lastSessionTime, long currentSessionDuration, long lastSessionDuration) {
        // Throws NullPointerException for a null version, which keeps the version.hashCode() call
        // in hashCode from failing.
        versionInfo.getClass();
        this.version = versionInfo;
        this.sessionCount = sessionCount;
        this.firstSessionTime = firstSessionTime;
        this.lastSessionTime = lastSessionTime;
        this.currentSessionDuration = currentSessionDuration;
        this.lastSessionDuration = lastSessionDuration;
    }

    // Set bits of mask take the value from the source milestone instead of the argument.
    public static VersionMilestone copy$default(VersionMilestone versionMilestone, int sessionCount, long lastSessionTime, long currentSessionDuration, long lastSessionDuration, int mask) {
        final VersionInfo version = versionMilestone.version;

        // Mask bit 2 keeps sessionCount, bit 8 keeps lastSessionTime and bit 32 keeps
        // lastSessionDuration; version and firstSessionTime always come from the source.
        if ((mask & 2) != 0) {
            sessionCount = versionMilestone.sessionCount;
        }

        final long firstSessionTime = versionMilestone.firstSessionTime;

        if ((mask & 8) != 0) {
            lastSessionTime = versionMilestone.lastSessionTime;
        }

        // No bit guards currentSessionDuration, so the argument is always used; with mask 40,
        // which is 8 plus 32, sessionCount and currentSessionDuration come from the arguments and
        // the rest from the source.
        if ((mask & 32) != 0) {
            lastSessionDuration = versionMilestone.lastSessionDuration;
        }

        return new VersionMilestone(version, sessionCount, firstSessionTime, lastSessionTime, currentSessionDuration, lastSessionDuration);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VersionMilestone) {
            VersionMilestone versionMilestone = (VersionMilestone) obj;
            // version is compared with ObjectUtils.areEqual and the five numbers with ==, so two
            // milestones are equal only when all six match.
            if (!ObjectUtils.areEqual(this.version, versionMilestone.version) || this.sessionCount != versionMilestone.sessionCount || this.firstSessionTime != versionMilestone.firstSessionTime || this.lastSessionTime != versionMilestone.lastSessionTime || this.currentSessionDuration != versionMilestone.currentSessionDuration || this.lastSessionDuration != versionMilestone.lastSessionDuration) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Fields are combined with the usual multiplier of 31, and each long is folded to an int
        // by XOR of its high and low halves: 4294967301, which is 2^32 plus 5, contributes 1 XOR 5
        // = 4.
        int hashCode = ((this.version.hashCode() * 31) + this.sessionCount) * 31;
        long tmp = this.firstSessionTime;
        int i = (hashCode + (int) (tmp ^ (tmp >>> 32))) * 31;
        tmp = this.lastSessionTime;
        i = (i + (int) (tmp ^ (tmp >>> 32))) * 31;
        tmp = this.currentSessionDuration;
        i = (i + (int) (tmp ^ (tmp >>> 32))) * 31;
        tmp = this.lastSessionDuration;
        return i + (int) (tmp ^ (tmp >>> 32));
    }

    @Override
    public final String toString() {
        final String str = "VersionMilestone(version=" + this.version + ", sessionCount=" + this.sessionCount + ", firstSessionTime=" + this.firstSessionTime + ", lastSessionTime=" + this.lastSessionTime + ", currentSessionDuration=" + this.currentSessionDuration + ", lastSessionDuration=" + this.lastSessionDuration + ")";
        return str;
    }
}

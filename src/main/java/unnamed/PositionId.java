/*
 * Value object holding one long copied from a TimeTracker's lastTime; equality and hashing use
 * only that long.
 */
package unnamed;

public class PositionId {
    public final long value;

    static {
        new PositionId(new TimeTracker());
        FloatUtil.fieldKey(0);
        FloatUtil.fieldKey(1);
        FloatUtil.fieldKey(2);
        FloatUtil.fieldKey(3);
        FloatUtil.fieldKey(4);
        FloatUtil.fieldKey(5);
        FloatUtil.fieldKey(6);
    }

    public PositionId(TimeTracker timeTracker) {
        // getClass forces a NullPointerException for a null tracker before any field is read.
        timeTracker.getClass();
        int sdkInt = FloatUtil.sdkInt;
        this.value = timeTracker.lastTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof PositionId) && this.value == ((PositionId) obj).value;
    }

    @Override
    public final int hashCode() {
        long j = this.value;
        // The hash folds the high 32 bits into the low 32 and multiplies by 29791.
        return (int) (j ^ (j >>> 32)) * 29791;
    }
}

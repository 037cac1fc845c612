/*
 * Immutable value holding a clip's start, end and duration in microseconds plus speed and pitch.
 * It is copied field by field from a ClipSpecBuilder and can be turned back into one with
 * toBuilder. equals compares all five fields exactly, and hashCode mixes the same five fields so
 * that equal specs hash alike.
 */
package unnamed;

public final class ClipSpec {
  public final long startTimeUs;
  public final long endTimeUs;
  public final long durationUs;
  public final float speed;
  public final float pitch;

  static {
    ClipSpecBuilder builder = new ClipSpecBuilder();
    new ClipSpec(builder);
    PlatformUtil.intToStringMaxRadix(0);
    PlatformUtil.intToStringMaxRadix(1);
    PlatformUtil.intToStringMaxRadix(2);
    PlatformUtil.intToStringMaxRadix(3);
    PlatformUtil.intToStringMaxRadix(4);
  }

  public ClipSpec(ClipSpecBuilder builder) {
    startTimeUs = builder.startTimeUs;
    endTimeUs = builder.endTimeUs;
    durationUs = builder.durationUs;
    speed = builder.speed;
    pitch = builder.pitch;
  }

  public final ClipSpecBuilder toBuilder() {
    // Passes 0 to the builder constructor, unlike the no-argument builder in the static block,
    // then overwrites all five fields from this spec.
    ClipSpecBuilder builder = new ClipSpecBuilder(0);
    builder.startTimeUs = startTimeUs;
    builder.endTimeUs = endTimeUs;
    builder.durationUs = durationUs;
    builder.speed = speed;
    builder.pitch = pitch;
    return builder;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ClipSpec)) {
      return false;
    }
    ClipSpec that = (ClipSpec) obj;
    // Floats are compared with ==, so two distinct specs with NaN speed or pitch are never equal,
    // while 0.0f and -0.0f compare equal.
    return startTimeUs == that.startTimeUs && endTimeUs == that.endTimeUs && durationUs == that.durationUs && speed == that.speed && pitch == that.pitch;
  }

  @Override
  public final int hashCode() {
    int result = (int) (startTimeUs ^ (startTimeUs >>> 32));
    result = 31 * result + (int) (endTimeUs ^ (endTimeUs >>> 32));
    result = 31 * result + (int) (durationUs ^ (durationUs >>> 32));
    // Both zeros map to 0, which keeps hashCode consistent with equals: 0.0f == -0.0f, but their
    // float bit patterns differ.
    result = 31 * result + (speed != 0.0f ? Float.floatToIntBits(speed) : 0);
    result = 31 * result + (pitch != 0.0f ? Float.floatToIntBits(pitch) : 0);
    return result;
  }
}

package unnamed;

/**
 * Immutable snapshot of a MediaPeriodId, four microsecond values and four flags, with two
 * copy-on-change setters. The constructor stores its arguments in order and checks the allowed
 * flag combinations. withPositionUs and withStartPositionUs return this when the value is
 * unchanged; otherwise they build a copy through the constructor, so the checks run again. equals
 * compares all nine fields, and hashCode mixes the same nine.
 */
public final class MediaSegmentInfo {
  public final MediaPeriodId period;

  public final long startPositionUs;
  public final long positionUs;

  public final long durationUs;
  public final long contentPositionUs;
  public final boolean hasPrevious;
  public final boolean isLive;
  public final boolean hasNext;

  public final boolean isPlaceholder;


  public MediaSegmentInfo(
      MediaPeriodId periodId,
      long mediaTime,
      long durationUs,
      long windowPositionUs,
      long windowStartTime,
      boolean lastFrame,
      boolean placeholder,
      boolean isDynamic,
      boolean isLive) {
    // In field terms these checks require that isPlaceholder implies isLive, that hasNext implies
    // isLive, and that hasPrevious excludes isLive, hasNext and isPlaceholder; they are enforced
    // through Assertions.checkState.
    Assertions.checkState(!isLive || placeholder);
    Assertions.checkState(placeholder || !isDynamic);
    Assertions.checkState(!lastFrame || (!placeholder && !isDynamic && !isLive));
    // Each argument goes to the field at the same position, whatever its parameter name: the third
    // becomes positionUs, the fourth durationUs, the seventh isLive and the ninth isPlaceholder.
    this.period = periodId;
    this.startPositionUs = mediaTime;
    this.positionUs = durationUs;
    this.durationUs = windowPositionUs;
    this.contentPositionUs = windowStartTime;
    this.hasPrevious = lastFrame;
    this.isLive = placeholder;
    this.hasNext = isDynamic;
    this.isPlaceholder = isLive;
  }

  /**
   * Returns a copy with the specified {@link #positionUs}.
   */
  public final MediaSegmentInfo withPositionUs(long positionUs) {
    // An unchanged value returns the same instance and allocates nothing.
    return this.positionUs == positionUs
        ? this
        : new MediaSegmentInfo(period, startPositionUs, positionUs, durationUs,
            contentPositionUs, hasPrevious, isLive,
            hasNext, isPlaceholder);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Exact class match; because the class is final, this behaves like an instanceof test, and
    // null gives false.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    MediaSegmentInfo info = (MediaSegmentInfo) obj;
    return startPositionUs == info.startPositionUs
        && positionUs == info.positionUs
        && durationUs == info.durationUs
        && contentPositionUs == info.contentPositionUs
        && hasPrevious == info.hasPrevious
        && isLive == info.isLive
        && hasNext == info.hasNext
        && isPlaceholder == info.isPlaceholder
        && period.equals(info.period);
  }

  @Override
  public final int hashCode() {
    int result = 17;
    // A null period makes both hashCode and equals throw NullPointerException; the constructor
    // does not reject null.
    result = 31 * result + period.hashCode();
    // Casting to int keeps only the low 32 bits, so 0 and 1L<<32 contribute alike and collide in
    // the hash while equals still tells them apart.
    result = 31 * result + (int) startPositionUs;
    result = 31 * result + (int) positionUs;
    result = 31 * result + (int) durationUs;
    result = 31 * result + (int) contentPositionUs;
    result = 31 * result + (hasPrevious ? 1 : 0);
    result = 31 * result + (isLive ? 1 : 0);
    result = 31 * result + (hasNext ? 1 : 0);
    result = 31 * result + (isPlaceholder ? 1 : 0);
    return result;
  }

  /**
   * Returns a copy with the specified {@link #startPositionUs}.
   */
  public final MediaSegmentInfo withStartPositionUs(long startPositionUs) {
    return this.startPositionUs == startPositionUs
        ? this
        : new MediaSegmentInfo(period, startPositionUs, positionUs, durationUs,
            contentPositionUs, hasPrevious, isLive,
            hasNext, isPlaceholder);
  }
}

/*
 * Immutable pair of long start and end values, with no ordering check.
 */
package unnamed;

public final class Span {
    public final long end;
    public final long start;

    public Span(long j, long j2) {
        this.start = j;
        this.end = j2;
    }
}

package unnamed;

public abstract class LongRangeCursor implements ChunkIterator {
    public final long end;
    public final long start;
    public long currentIndex;

    public LongRangeCursor(long j, long j2) {
        this.start = j;
        this.end = j2;
        this.currentIndex = j - 1;
    }

    public final void checkBounds() {
        long j = this.currentIndex;
        if (j < this.start || j > this.end) {
            IterationErrors.outOfBounds();
        }
    }

    @Override
    public final boolean next() {
        this.currentIndex++;
        return !(this.currentIndex > this.end);
    }
}

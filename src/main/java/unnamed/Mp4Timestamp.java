/*
 * Immutable metadata entry carrying three long values. It wraps no other metadata, because both
 * wrapped accessors return null, and it adds nothing to a MediaMetadataBuilder. equals and
 * hashCode use the same three fields, so equal entries hash equally.
 */
package unnamed;

/** Creation time, modification time and timescale of an MP4 presentation. */
public final class Mp4Timestamp implements MetadataEntry {

    /**
     * The creation time of the presentation.
     */
    public final long creationTime;

    /**
     * The modification time of the presentation.
     */
    public final long modificationTime;

    /**
     * The timescale of the presentation.
     */
    public final long timescale;

    public Mp4Timestamp(long creationTime, long modificationTime, long timescale) {
        this.creationTime = creationTime;
        this.modificationTime = modificationTime;
        this.timescale = timescale;
    }

    @Override
    public final TrackFormat getWrappedMetadataFormat() {
        // null signals that no wrapped metadata format exists; the bytes accessor below does the
        // same.
        return null;
    }

    @Override
    public final byte[] getWrappedMetadataBytes() {
        return null;
    }

    /**
     * Leaves the builder unchanged; these values never reach media metadata.
     */
    @Override
    public final void populateMediaMetadata(MediaMetadataBuilder builder) {
    }

    @Override
    public final String toString() {
        // For values 1, 2 and 1000 this yields "Mp4Timestamp: creation time=1, modification
        // time=2, timescale=1000".
        return "Mp4Timestamp: creation time="
                + creationTime
                + ", modification time="
                + modificationTime
                + ", timescale="
                + timescale;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Mp4Timestamp)) {
            return false;
        }
        Mp4Timestamp other = (Mp4Timestamp) obj;
        return creationTime == other.creationTime
                && modificationTime == other.modificationTime
                && timescale == other.timescale;
    }

    @Override
    public final int hashCode() {
        // Starts at 17 and multiplies by 31 before folding in each field through
        // NumberUtil.hashLong, so swapping two field values generally changes the hash.
        int result = 17;
        result = 31 * result + NumberUtil.hashLong(creationTime);
        result = 31 * result + NumberUtil.hashLong(modificationTime);
        result = 31 * result + NumberUtil.hashLong(timescale);
        return result;
    }
}

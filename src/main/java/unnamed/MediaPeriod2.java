/*
 * Media period contract on top of SequentialLoader: prepare, seek and adjust seeks, discard
 * buffer, report buffered position and tracks, and select tracks through parallel arrays.
 */
package unnamed;

public interface MediaPeriod2 extends SequentialLoader {
    long seekTo(long j);

    long adjustSeekPosition(long j, SeekSettings seekSettings);

    long getBufferedPositionUs();

    void discardBuffer(long j);

    TrackGroups getTrackGroups();

    void maybeThrowPrepareError();

    void prepare(PrepareCallback prepareCallback, long j);

    long selectTracks(VisibilityList[] visibilityListArr, boolean[] zArr, SampleStream[] sampleStreamArr, boolean[] zArr2, long j);
}

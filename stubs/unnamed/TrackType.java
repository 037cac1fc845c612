// Stand-in for ad-SDK internal enum TrackType: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public enum TrackType {
    PartialLoad
}

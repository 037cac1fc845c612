// Stand-in for BidMachine SDK enum TrackEventType: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package io.bidmachine;

public enum TrackEventType {
    InitLoading
}

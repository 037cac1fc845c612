// Stand-in for InMobi SDK class InMobiBanner: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package com.inmobi.ads;

public class InMobiBanner {
}

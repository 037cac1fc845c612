// Stand-in for InMobi SDK internal class ya: only the members app/callbacks/DelayedActionRunnable.java calls; the real class is not in this tree.
package com.inmobi.media;

public class ya {
}

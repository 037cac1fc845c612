// Stand-in for InMobi SDK internal class N6: only the members app/callbacks/DeferredCallRunnable.java calls; the real class is not in this tree.
package com.inmobi.media;

public class N6 {
}

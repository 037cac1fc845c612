// Stand-in for InMobi SDK internal class s1_2: only the members app/callbacks/MixedTask.java calls; the real class is not in this tree.
package com.inmobi.media;

public class s1_2 {
}

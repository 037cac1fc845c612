// Stand-in for Unity Ads SDK internal class ShowOperationState: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package com.unity3d.services.ads.operation.show;

public class ShowOperationState {
    public static void a(ShowOperationState state) {
    }
}

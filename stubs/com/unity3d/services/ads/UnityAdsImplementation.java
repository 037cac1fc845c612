// Stand-in for Unity Ads SDK internal class UnityAdsImplementation: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsTokenListener;

public class UnityAdsImplementation {
    public static void b(IUnityAdsTokenListener listener) {
    }
}

// Stand-in for Unity Ads SDK interface IUnityAdsTokenListener: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package com.unity3d.ads;

public interface IUnityAdsTokenListener {
}

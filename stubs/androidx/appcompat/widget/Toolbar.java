// Stand-in for AndroidX AppCompat androidx.appcompat.widget.Toolbar: only the member
// app/ads/interstitial/StoreLinkClickListener.java reads (L, the presenter of the expanded action
// view, obfuscated).
package androidx.appcompat.widget;

import m.Y0_2;

public class Toolbar {
    public Y0_2 L;
}

// Stand-in for Play services internal class zabe: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package com.google.android.gms.common.api.internal;

public class zabe {
    public zaca d;
}

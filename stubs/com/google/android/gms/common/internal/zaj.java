// Stand-in for Play services internal interface zaj: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package com.google.android.gms.common.internal;

public interface zaj {
}

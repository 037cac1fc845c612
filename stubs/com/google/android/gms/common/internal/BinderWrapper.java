// Stand-in for Play services internal class BinderWrapper: only the members app/parcel/ParcelCreator.kt calls; the real class is not in this tree.
package com.google.android.gms.common.internal;

import android.os.Parcel;

public class BinderWrapper {
    public BinderWrapper(Parcel parcel) {
    }
}

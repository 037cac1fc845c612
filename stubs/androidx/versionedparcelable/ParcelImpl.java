// Stand-in for AndroidX VersionedParcelable class ParcelImpl: only the members app/parcel/ParcelCreator.kt calls; the real class is not in this tree.
package androidx.versionedparcelable;

import android.os.Parcel;

public class ParcelImpl {
    public ParcelImpl(Parcel parcel) {
    }
}

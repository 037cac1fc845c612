/*
 * Wraps a Bundle so it can travel through a Parcel: the constructor reads it back and
 * writeToParcel writes the same Bundle out, with CREATOR building instances on the reading side.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelable implements Parcelable {
    public static final android.os.Parcelable.Creator<BundleParcelable> CREATOR = new ParcelableCreator(1);
    public final Bundle bundle;

    public BundleParcelable(Parcel parcel, ClassLoader classLoader) {
        Bundle bundle = parcel.readBundle();
        this.bundle = bundle;
        // The class loader is attached only when both it and the bundle are present, since
        // readBundle can yield null.
        if (classLoader == null || bundle == null) {
            return;
        }
        bundle.setClassLoader(classLoader);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeBundle(this.bundle);
    }
}

// Stand-in for library internal class CheckedParcel (saved state of a checkable view): only the members app/parcel/ParcelCreator.kt calls; the real class is not in this tree.
package app.widget;

import android.os.Parcel;

public class CheckedParcel {
    public boolean checked;

    public CheckedParcel(Parcel parcel) {
    }
}

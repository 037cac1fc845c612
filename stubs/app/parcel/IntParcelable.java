// Stand-in for library internal class IntParcelable (saved state holding one int): only the members app/parcel/ParcelCreator.kt calls; the real class is not in this tree.
package app.parcel;

import android.os.Parcel;

public class IntParcelable {
    public int value;

    public IntParcelable(Parcel parcel) {
    }
}

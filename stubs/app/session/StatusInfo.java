// Stand-in for AndroidX Fragment internal class StatusInfo: only the members app/parcel/ParcelCreator.kt calls; the real class is not in this tree.
package app.session;

import android.os.Parcel;

public class StatusInfo {
    public StatusInfo(Parcel parcel) {
    }
}

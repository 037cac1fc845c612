// Stand-in for AndroidX Fragment internal class SessionItem: only the members app/parcel/ParcelCreator.kt calls; the real class is not in this tree.
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionItem {
    public static final Parcelable.Creator<SessionItem> CREATOR = null;

    public SessionItem(Parcel parcel) {
    }
}

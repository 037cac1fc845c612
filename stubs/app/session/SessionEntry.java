// Stand-in for AndroidX Fragment internal class SessionEntry: only the members app/parcel/ParcelCreator.kt calls; the real class is not in this tree.
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionEntry {
    public static final Parcelable.Creator<SessionEntry> CREATOR = null;

    public SessionEntry(Parcel parcel) {
    }
}

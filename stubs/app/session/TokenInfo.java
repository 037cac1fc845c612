// Stand-in for AndroidX Fragment internal class TokenInfo: only the members app/parcel/ParcelCreator.kt calls; the real class is not in this tree.
package app.session;

import android.os.Parcelable;

public class TokenInfo {
    public static final Parcelable.Creator<TokenInfo> CREATOR = null;

    public String name;
    public int count;
}

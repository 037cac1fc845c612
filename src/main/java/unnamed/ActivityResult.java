/*
 * Pairs a result code with an optional Intent and carries both across a Parcel. The code, a
 * presence flag and then the Intent are written in that order, and the Parcel constructor reads
 * them back in the same order.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result code and data returned by an activity.
 */
public final class ActivityResult implements Parcelable {
    /**
     * The resultCode that was returned from the activity.
     */
    public final int resultCode;
    /**
     * The data that was returned by the activity.
     */
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public ActivityResult(Parcel parcel) {
        resultCode = parcel.readInt();
        // A flag of 0 means no Intent bytes follow and data stays null; any other value makes the
        // constructor read an Intent.
        int moreData = parcel.readInt();
        data = moreData == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // -1 prints as RESULT_OK and 0 as RESULT_CANCELED; any other code prints as its number,
        // e.g. 5 gives "resultCode=5".
        return "ActivityResult{"
                + "resultCode="
                + (resultCode != -1
                ? (resultCode != 0 ? String.valueOf(resultCode) : "RESULT_CANCELED")
                : "RESULT_OK")
                + ", data="
                + data
                + '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        // The flag must come before the Intent so the reading side knows whether to read one.
        dest.writeInt(data == null ? 0 : 1);
        if (data != null) {
            data.writeToParcel(dest, flags);
        }
    }

    public static final Parcelable.Creator<ActivityResult> CREATOR = new ParcelCreator(0);
}

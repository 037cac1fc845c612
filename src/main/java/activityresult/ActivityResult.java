package activityresult;

import app.parcel.ParcelCreator;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Simple representation of an Activity's result.
 */
public final class ActivityResult implements Parcelable {

    /**
     * Create a new ActivityResult with the given resultCode and data
     *
     * @param resultCode the integer result code returned by the Activity
     * @param data       the Intent returned by the Activity
     */
    public ActivityResult(int resultCode, @Nullable Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public static final Creator<ActivityResult> CREATOR = (Creator) new ParcelCreator(9);

    /**
     * The integer result code returned by the Activity, such as
     * {@link android.app.Activity#RESULT_OK} or {@link android.app.Activity#RESULT_CANCELED}.
     */
    public final int resultCode;

    /**
     * The Intent returned by the Activity
     */
    @Nullable
    public final Intent data;

    public ActivityResult(@NonNull Parcel in) {
        resultCode = in.readInt();
        data = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeInt(data == null ? 0 : 1);
        if (data != null) {
            data.writeToParcel(dest, flags);
        }
    }

    @Override
    @NonNull
    public String toString() {
        return "ActivityResult{"
                + "resultCode=" + resultCodeToString(resultCode)
                + ", data=" + data
                + '}';
    }

    private static String resultCodeToString(int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK: return "RESULT_OK";
            case Activity.RESULT_CANCELED: return "RESULT_CANCELED";
            default: return String.valueOf(resultCode);
        }
    }
}

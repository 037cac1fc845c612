/*
 * Dialog click listener in which modes 0 and 1 forward the click, with a
 * GeolocationPermissions.Callback and a String, to wa.a or wa.b. Any other mode treats the click
 * as choosing a camera from a list: it saves the choice, stores it on the activity and refreshes
 * the activity's views.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.wa;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;
import unnamed.CameraProfile;
import work.cancel.PreferenceStore;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Dispatches dialog button click events to the appropriate handler based on the mode and context.
 */
public final class DialogClickDispatcher implements DialogInterface.OnClickListener {

    public final int mode;

    public final Object target;

    public final Serializable data;

    /**
     * mode selects the branch in onClick. Modes 0 and 1 expect a GeolocationPermissions.Callback
     * target and String data. Any other mode expects a SettingsActivity target and an ArrayList of
     * CameraProfile.
     */
    public DialogClickDispatcher(Object target, Serializable data, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;
        Serializable data = this.data;
        switch (this.mode) {
            case 0:
                wa.a((GeolocationPermissions.Callback) target, (String) data, dialog, which);
                break;
            case 1:
                wa.b((GeolocationPermissions.Callback) target, (String) data, dialog, which);
                break;
            default:
                int defaultIndex = SettingsActivity.DEFAULT_INDEX;
                SettingsActivity activity = (SettingsActivity) target;
                // which is the position of the tapped list item and indexes data directly, so
                // which 2 selects the third CameraProfile; a position outside the list throws
                // IndexOutOfBoundsException.
                CameraProfile cameraConfig = (CameraProfile) ((ArrayList) data).get(which);
                activity.cameraInfo = cameraConfig;
                PreferenceStore preferenceStore = activity.prefs;
                int selectedType = cameraConfig.facing;
                // Builds one key per facing value, the fixed prefix followed by the number, so
                // facing 0 and facing 1 keep separate stored camera ids.
                String key = "MegaZoomCamera.defaultcamera" + selectedType;
                String cameraId = cameraConfig.cameraId;
                SharedPreferences.Editor editor = preferenceStore.sharedPreferences.edit();
                editor.putString(key, cameraId);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
                CameraProfile selectedInfo = activity.cameraInfo;
                int camType = selectedInfo.facing;
                // Facing 1 fills backCameraInfo, 0 fills frontCameraInfo and 2 fills
                // externalCameraInfo; any other value updates none of them, though it was still
                // saved above.
                if (camType == 1) {
                    activity.backCameraInfo = selectedInfo;
                } else if (camType == 0) {
                    activity.frontCameraInfo = selectedInfo;
                } else if (camType == 2) {
                    activity.externalCameraInfo = selectedInfo;
                }
                activity.refreshViews(true);
                break;
        }
    }
}

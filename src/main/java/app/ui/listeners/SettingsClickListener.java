/*
 * Dispatches clicks on the settings screen by mode. Modes 1 to 3 and 5 build list dialogs whose
 * item clicks go to other listeners, and mode 4 builds a number-picker dialog for the max zoom.
 * Mode 6 opens the store's subscription page, and the default builds a camera-type dialog once and
 * keeps it on the activity. The mode given to each SettingsDialogClickListener selects the
 * matching branch there: 4 for scene, 5 for effect, 3 for white balance and 1 for camera type.
 */
package app.ui.listeners;

import app.callbacks.DialogClickDispatcher;

import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.NumberPicker;

import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;

import alert.DialogParams;
import unnamed.CameraProfile;
import dialog.DialogBuilder;
import text.TextJoiner;

import java.util.ArrayList;

import np.NPFog;

/** Handles button clicks in SettingsActivity, most of which open AlertDialogs. */
public final class SettingsClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    /**
     * Selects the branch in onClick. Any value outside 0 to 6 falls to the camera-type dialog.
     */
    public final int mode;

    public SettingsClickListener(SettingsActivity activity, int mode) {
        this.activity = activity; this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        SettingsActivity a = activity;
        switch (mode) {
            case 0: a.handleBackExit(); break;
            case 1: { // Scene mode list dialog
                // With a null name list there is nothing to offer, so the click is ignored and no
                // dialog appears.
                if (a.sceneModeNames==null) break;
                DialogBuilder builder = new DialogBuilder(a);
                DialogParams params = (DialogParams) builder.params;
                params.title = "Select scene:";
                params.items = a.sceneModeNames;
                params.itemClickListener = new SettingsDialogClickListener(a, 4);
                builder.create().show();
                break;
            }
            case 2: { // Effect mode list dialog
                if (a.effectModeNames==null) break;
                DialogBuilder builder = new DialogBuilder(a);
                DialogParams params = (DialogParams) builder.params;
                params.title = "Select effect:";
                params.items = a.effectModeNames;
                params.itemClickListener = new SettingsDialogClickListener(a, 5);
                builder.create().show();
                break;
            }
            case 3: { // White balance list dialog
                if (a.whiteBalanceNames==null) break;
                DialogBuilder builder = new DialogBuilder(a);
                DialogParams params = (DialogParams) builder.params;
                params.title = "Select white balance:";
                params.items = a.whiteBalanceNames;
                params.itemClickListener = new SettingsDialogClickListener(a, 3);
                builder.create().show();
                break;
            }
            case 4: { // Max zoom custom dialog
                // Wrapping the context applies the picker theme to this NumberPicker alone.
                ContextThemeWrapper wrapper = new ContextThemeWrapper(a, R.style.DefaultNumberPickerTheme);
                NumberPicker picker = new NumberPicker(wrapper);
                // The saved value is per camera id and defaults to -1, which matches no entry, so
                // the selection stays on the last entry.
                float maxZoom = a.prefs.sharedPreferences.getFloat("MegaZoomCamera.maxzoom" + a.cameraInfo.cameraId, -1.0f);
                int maxIntZoom = (int) Math.floor(a.cameraInfo.getMaxZoom(a.isPurchased));
                // Entries run from 2x up to the floored max zoom. A max of 8.5 floors to 8 and
                // gives 7 entries, 2x to 8x.
                String[] maxZoomValues = new String[maxIntZoom - 1];
                // The selection starts on the last entry and moves only if the loop finds the
                // saved value.
                int numPickerMaxVal = maxZoomValues.length - 1, numPickerMinVal = 0, numPickerCurrVal = numPickerMaxVal;
                for (int i=0; i<maxZoomValues.length; i++) {
                    maxZoomValues[i] = (i + 2) + "x";
                    // The int is compared with the saved float, so only whole values match: a
                    // saved 4.0 selects index 2.
                    if (i + 2 == maxZoom) numPickerCurrVal = i;
                }
                picker.setDisplayedValues(maxZoomValues);
                picker.setMinValue(numPickerMinVal);
                picker.setMaxValue(numPickerMaxVal);
                picker.setValue(numPickerCurrVal);
                DialogBuilder builder = new DialogBuilder(a);
                DialogParams params = (DialogParams) builder.params;
                params.title = params.context.getText(R.string.viewsettings_setmaxzoom_title);
                params.view = picker;
                params.positiveButtonText = a.getString(NPFog.d(2115118290));
                // The listener gets the same displayed array and uses its length to tell when the
                // last entry was chosen.
                params.positiveButtonListener = new MaxZoomDialogListener(a, picker, maxZoomValues);
                builder.create().show();
                break;
            }
            case 5: { // Camera instance selection
                DialogBuilder builder = new DialogBuilder(a);
                // The facing of the current camera names both the title and the list of cameras
                // offered.
                String title = TextJoiner.join("Select ", CameraProfile.getFacingName(a, a.cameraInfo.facing), " camera:");
                DialogParams params = (DialogParams) builder.params;
                params.title = title;
                int facing = a.cameraInfo.facing;
                // Facing 1 lists back cameras, 0 front cameras, anything else external ones.
                ArrayList<CameraProfile> cameras = (facing==1) ? (ArrayList<CameraProfile>) a.cameraHelper.backCameras : (facing==0) ? (ArrayList<CameraProfile>) a.cameraHelper.frontCameras : (ArrayList<CameraProfile>) a.cameraHelper.externalCameras;
                String[] camerasArray = new String[cameras.size()];
                for (int i=0; i<cameras.size(); i++) camerasArray[i] = cameras.get(i).displayName;
                params.items = camerasArray;
                // Item order in camerasArray matches cameras, so a click index maps straight to
                // its CameraProfile.
                params.itemClickListener = new DialogClickDispatcher(a, cameras, 2);
                builder.create().show();
                break;
            }
            case 6: // Manage in Play Store
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                // An exception from startActivity, such as no app able to open the link, is
                // swallowed, so the click does nothing.
                try { a.startActivity(intent); } catch (Exception e) { /* ignored */ }
                break;
            default: // Camera type selection dialog, created once and reused
                if (a.cameraTypeNames==null) break;
                // The dialog is built only while bridgeHelper is null and then reused, keeping the
                // item list it had when first created.
                if (a.bridgeHelper == null) {
                    DialogBuilder builderCT = new DialogBuilder(a);
                    DialogParams paramsCT = (DialogParams) builderCT.params;
                    paramsCT.title = "Select camera type:";
                    paramsCT.items = a.cameraTypeNames;
                    paramsCT.itemClickListener = new SettingsDialogClickListener(a, 1);
                    a.bridgeHelper = builderCT.create();
                }
                // The isShowing check stops a repeated click from calling show on a dialog already
                // on screen.
                if (!a.bridgeHelper.isShowing()) a.bridgeHelper.show();
                break;
        }
    }

}

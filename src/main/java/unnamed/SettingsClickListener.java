/*
 * Runs one of several settings-screen actions when a view is clicked, chosen by the action code
 * fixed at construction. Most actions build a list or picker dialog from data the activity already
 * holds and pass the user's choice to a separate listener class. Others leave the screen, possibly
 * after a subscription offer, or open the store's subscription management page. The activity is
 * shared state: its name arrays, preferences and camera lists are read here, and its cached
 * camera-type dialog is created here on first use.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.NumberPicker;

import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;

import java.util.ArrayList;
import java.util.Locale;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Codes 0 to 6 select the matching case in onClick; any other value opens the camera-type
     * dialog.
     */
    public final int action;

    public SettingsClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity;
        switch (action) {
            case 0: {
                activity = this.activity;
                int noValue = SettingsActivity.NO_VALUE;
                final BillingManager mBillingManager = activity.billingManager;

                // When billing is set up and the user is not subscribed, a subscription offer is
                // tried first, and the screen closes only if offerSubscription returns false.
                // Without billing, or when already subscribed, it closes at once with the same
                // slide transition.
                if (mBillingManager != null && !activity.subscribed) {
                    if (!mBillingManager.offerSubscription(activity, 2)) {
                        activity.finish();
                        activity.overridePendingTransition(R.anim.animation_slide_in_left,
                                R.anim.animation_slide_out_right);
                    }
                } else {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.animation_slide_in_left,
                            R.anim.animation_slide_out_right);
                }
                break;
            }
            case 1: {
                activity = this.activity;
                int noValue = SettingsActivity.NO_VALUE;

                // With a null name array the click does nothing; the code passed to
                // SettingsItemListener tells it which setting the chosen index applies to.
                if (activity.sceneNames != null) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                    builder.setTitle("Select scene:");
                    builder.params.items = activity.sceneNames;
                    builder.params.itemsListener = new SettingsItemListener(activity, 4);
                    builder.create().show();
                }
                break;
            }
            case 2: {
                activity = this.activity;
                int noValue = SettingsActivity.NO_VALUE;

                if (activity.effectNames != null) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                    builder.setTitle("Select effect:");
                    builder.params.items = activity.effectNames;
                    builder.params.itemsListener = new SettingsItemListener(activity, 5);
                    builder.create().show();
                }
                break;
            }
            case 3: {
                activity = this.activity;
                int noValue = SettingsActivity.NO_VALUE;

                if (activity.whiteBalanceNames != null) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                    builder.setTitle("Select white balance:");
                    builder.params.items = activity.whiteBalanceNames;
                    builder.params.itemsListener = new SettingsItemListener(activity, 2);
                    builder.create().show();
                }
                break;
            }
            case 4: {
                activity = this.activity;
                int noValue = SettingsActivity.NO_VALUE;

                NumberPicker picker = new NumberPicker(new ContextThemeWrapper(this.activity, R.style.DefaultNumberPickerTheme));
                // The saved limit is stored per camera id; the default of -1 matches no label, so
                // with nothing saved the picker starts on the highest entry.
                float savedMaxZoom = this.activity.preferences.prefs.getFloat("MegaZoomCamera.maxzoom" + this.activity.cameraInfo.cameraId, -1.0f);
                int maxZoom = (int) Math.floor(this.activity.cameraInfo.getMaxZoom(this.activity.subscribed));
                int index = 0;
                int selected = maxZoom - 2;

                String[] labels;
                // Labels run from 2x up to the floored maximum zoom. For example, a maximum of 5.7
                // gives maxZoom 5 and labels 2x to 5x at indexes 0 to 3, and a saved 3.0 selects
                // index 1. Saved values that are not whole numbers never match the exact float
                // comparison.
                for (labels = new String[maxZoom - 1]; index < maxZoom - 1; ++index) {
                    labels[index] = String.format(Locale.ENGLISH, "%dx", index + 2);
                    if ((float) (index + 2) == savedMaxZoom) {
                        selected = index;
                    }
                }

                picker.setDisplayedValues(labels);
                picker.setMinValue(0);
                picker.setMaxValue(maxZoom - 2);
                picker.setValue(selected);
                AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
                builder.params.title = builder.params.context.getText(R.string.viewsettings_setmaxzoom_title);
                builder.setView(picker);
                builder.params.positiveButtonText = this.activity.getString(R.string.viewsettings_setmaxzoom_ok);
                // The listener gets the picker and its labels so it can read which zoom was chosen
                // on confirm.
                builder.params.positiveButtonListener = new MaxZoomConfirmListener(this.activity, picker, labels);
                builder.create().show();
                break;
            }

            case 5: {
                activity = this.activity;
                int noValue = SettingsActivity.NO_VALUE;

                AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
                String facingName = CameraInfo.getFacingName(this.activity, this.activity.cameraInfo.facing);
                String format = this.activity.getString(R.string.select_camera);
                // The facing name is lowercased with the default locale when
                // useDefaultLocaleFormat is set.
                builder.setTitle(String.format(format, this.activity.useDefaultLocaleFormat ? facingName.toLowerCase() : facingName));
                ArrayList cameras;
                // Facing 1 lists back cameras, 0 lists selfie cameras, and any other value lists
                // external cameras.
                if (this.activity.cameraInfo.facing == 1) {
                    cameras = this.activity.cameraList.backCameras;
                } else if (this.activity.cameraInfo.facing == 0) {
                    cameras = this.activity.cameraList.selfieCameras;
                } else {
                    cameras = this.activity.cameraList.externalCameras;
                }

                // Names are filled in list order, so an index chosen in the dialog maps straight
                // back to the camera at that position in the list given to ListItemListener.
                String[] names = new String[cameras.size()];

                for (int i = 0; i < cameras.size(); ++i) {
                    names[i] = ((CameraInfo) cameras.get(i)).displayName;
                }

                builder.params.items = names;
                builder.params.itemsListener = new ListItemListener(this.activity, cameras, 2);
                builder.create().show();
                break;
            }
            case 6: {
                activity = this.activity;
                int noValue = SettingsActivity.NO_VALUE;

                // A VIEW intent opens the store's subscription page; if starting it throws, for
                // example because nothing handles the intent, the click has no effect.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));

                try {
                    this.activity.startActivity(intent);
                } catch (Exception e) {
                }
                break;
            }
            default: {
                activity = this.activity;
                int noValue = SettingsActivity.NO_VALUE;

                if (activity.cameraTypeNames != null) {
                    // The camera-type dialog is built once and cached on the activity so later
                    // clicks reuse it; the isShowing check keeps a click from showing it again
                    // while it is open.
                    AppAlertDialog dialog = activity.settingsHelper;
                    if (dialog == null) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                        builder.params.title = builder.params.context.getText(R.string.select_camera_type);
                        builder.params.items = activity.cameraTypeNames;
                        builder.params.itemsListener = new SettingsItemListener(activity, 1);
                        dialog = builder.create();
                        activity.settingsHelper = dialog;
                    }

                    if (!dialog.isShowing()) {
                        activity.settingsHelper.show();
                    }
                }
            }
        }

    }
}

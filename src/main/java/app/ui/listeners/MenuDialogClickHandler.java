/*
 * Dialog button listener for MenuActivity. The mode picks the action, and the index of the clicked
 * button is ignored. The actions record that the app was rated, continue to the main screen,
 * request the camera permission, or open the app's page in system settings.
 */
package app.ui.listeners;

import permission.PermissionChecker;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.drarilia.megazoomcamera.xzoom.activities.MenuActivity;

import compat.ActivityCompatHelper;

public final class MenuDialogClickHandler implements DialogInterface.OnClickListener {
    public final MenuActivity activity;
    public final int mode;

    public MenuDialogClickHandler(final MenuActivity menuActivity, final int mode) {
        this.mode = mode;
        this.activity = menuActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, final int n) {
        final MenuActivity menuActivity;
        switch (this.mode) {
            case 0: {
                menuActivity = this.activity;
                // The rated flag is stored before the call below, so it is set even if that call
                // fails.
                menuActivity.settings.putBoolean("MegaZoomCamera.rated", true);
                com.bumptech.glide.c_2.w(menuActivity, menuActivity.getPackageName());
                return;
            }
            case 1: {
                menuActivity = this.activity;
                menuActivity.startMainOrRate(false);
                return;
            }
            case 2: {
                menuActivity = this.activity;
                // Same check and request code 256 as MenuClickHandler mode 0, but passes false to
                // startMainOrRate.
                if (PermissionChecker.checkSelfPermission(menuActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompatHelper.requestPermissions(menuActivity, new String[]{Manifest.permission.CAMERA}, 256);
                } else {
                    menuActivity.startMainOrRate(false);
                }
                return;
            }
            default: {
                menuActivity = this.activity;
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", menuActivity.getPackageName(), null));
                try {
                    menuActivity.startActivity(intent);
                } catch (Exception e) {
                    menuActivity.showDialog(5);
                }
                return;
            }
        }
    }
}

/*
 * Dialog button handler for MenuActivity whose action depends on kind. Kind 0 opens the main
 * screen once camera access is granted; any other value opens the system details page for this
 * app.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.drarilia.megazoomcamera.xzoom.activities.MenuActivity;

public final class MenuDialogClickListener implements DialogInterface.OnClickListener {
    public final MenuActivity activity;
    public final int kind;


    public MenuDialogClickListener(MenuActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                MenuActivity activity = this.activity;

                int noOpCode = MenuActivity.NO_OP_CODE;
                // The platform reports a granted permission as 0. Any other result requests CAMERA
                // with request code 256, and the outcome arrives in the activity's permission
                // callback instead of the screen opening here.
                int permissionRequired = ContextHelper.checkPermission(activity, "android.permission.CAMERA");
                if (permissionRequired != 0) {

                    ActivityHelper.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 256);
                } else {
                    activity.openMainScreen(false);
                }
                return;
            }
            default: {
                MenuActivity activity = this.activity;

                int noOpCode = MenuActivity.NO_OP_CODE;

                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI built from this app's package name selects which app's details
                // page opens.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    activity.showDialog(5);
                }
                return;
            }
        }
    }
}

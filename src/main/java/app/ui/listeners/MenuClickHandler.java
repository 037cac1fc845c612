/*
 * Click listener for MenuActivity buttons, where the mode chooses the action. The actions are:
 * camera entry behind a permission check, a dialog, the store's publisher page, the privacy page,
 * the subscription screen, or settings. Each branch acts on the activity and returns at once.
 */
package app.ui.listeners;

import permission.PermissionChecker;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.MenuActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

import java.util.Iterator;

import compat.ActivityCompatHelper;

public final class MenuClickHandler implements View.OnClickListener {
    public final MenuActivity activity;
    public final int mode;

    public MenuClickHandler(final MenuActivity menuActivity, final int mode) {
        this.mode = mode;
        this.activity = menuActivity;
    }

    @Override
    public final void onClick(View v) {
        final MenuActivity menuActivity;
        switch (this.mode) {
            case 0: {
                menuActivity = this.activity;
                if (PermissionChecker.checkSelfPermission(menuActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The permission result comes back with request code 256. Only when the
                    // permission is already granted does this click call startMainOrRate(true)
                    // directly.
                    ActivityCompatHelper.requestPermissions(menuActivity, new String[]{Manifest.permission.CAMERA}, 256);
                } else {
                    menuActivity.startMainOrRate(true);
                }
                return;
            }
            case 1: {
                menuActivity = this.activity;
                menuActivity.showDialog(2);
                return;
            }
            case 2: {
                menuActivity = this.activity;
                // Prefer opening the publisher page directly in the Play Store app.
                Intent searchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Acme Tools"));
                // Only activities that can handle the market search are listed. If the Play Store
                // app (com.android.vending) is among them, the intent is bound to its component so
                // no chooser appears, and the flags open it in a new or reset task.
                Iterator it = menuActivity.getPackageManager().queryIntentActivities(searchIntent, 0).iterator();
                while (it.hasNext()) {
                    final ResolveInfo appSearch = (ResolveInfo) it.next();
                    if (appSearch.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                        final ComponentName name = new ComponentName(appSearch.activityInfo.applicationInfo.packageName, appSearch.activityInfo.name);
                        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        searchIntent.setComponent(name);
                        // Unlike the web fallback, this launch is not wrapped in a try.
                        menuActivity.startActivity(searchIntent);
                        return;
                    }
                }
                // With no Play Store app, the web page is tried. If nothing can open it,
                // ActivityNotFoundException is swallowed and the click does nothing.
                searchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Acme Tools"));
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                try {
                    menuActivity.startActivity(searchIntent);
                } catch (ActivityNotFoundException unused) {
                }
                return;
            }
            case 3: {
                menuActivity = this.activity;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://privacy.acmetools.example/Privacy.html"));
                // resolveActivity returns null when no app can show the link, and then nothing is
                // launched.
                if (intent.resolveActivity(menuActivity.getPackageManager()) != null) {
                    menuActivity.startActivity(intent);
                }
                return;
            }
            case 4: {
                menuActivity = this.activity;
                // Started for a result under request code 1024, with a fade in place of the
                // default transition.
                menuActivity.startActivityForResult(new Intent(menuActivity, SubscriptionActivity.class), 1024);
                menuActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
            default: {
                menuActivity = this.activity;
                menuActivity.startActivity(new Intent(menuActivity, SettingsActivity.class));
                // Settings slide in from the right instead of using the default transition.
                menuActivity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
                return;
            }
        }
    }
}

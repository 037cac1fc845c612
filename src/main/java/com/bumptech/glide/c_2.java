package com.bumptech.glide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/** Opens an app's page in the store, so the user can rate it. */
public final class c_2 {
    private c_2() {
    }

    /**
     * The Play Store app is used when it can show the page; otherwise the web page opens. With
     * nothing to open the web page either, nothing happens.
     */
    public static void w(Activity activity, String packageName) {
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(marketIntent, 0)) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                marketIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
                marketIntent.addFlags(flags);
                activity.startActivity(marketIntent);
                return;
            }
        }
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        webIntent.addFlags(flags);
        try {
            activity.startActivity(webIntent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}

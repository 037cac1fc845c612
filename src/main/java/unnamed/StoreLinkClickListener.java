/*
 * Handles two actions on the interstitial screen, chosen by mode: 0 closes it, and any other value
 * tries to open the app's store listing. Store steps come from StoreOrder.SEQUENCE; each runs only
 * when its storeConfig flag is set and its id checks pass. A step first looks among the activities
 * that resolve the store's app URI for that store's own package and launches it directly;
 * otherwise it tries the store's web URL, and the first launch that succeeds ends the search. When
 * no step launches, fallbackUrl is opened, and completeAction(2) follows either way.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.drarilia.megazoomcamera.xzoom.ads.interstitial.InterstitialActivity;

import java.util.Iterator;
import java.util.List;

public final class StoreLinkClickListener implements View.OnClickListener {
    /**
     * 0 selects closing; every other value selects the store path.
     */
    public final int mode;
    public final InterstitialActivity activity;

    public StoreLinkClickListener(InterstitialActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int clearFlags = this.mode;
        InterstitialActivity activity = this.activity;
        switch (clearFlags) {
            case 0:
                int i = InterstitialActivity.CLASS_CODE;
                // This method calls completeAction only on the store path, not here.
                activity.onCloseClicked();
                break;
            default:
                int m = InterstitialActivity.CLASS_CODE;
                StoreConfig storeConfig = activity.storeConfig;
                AppStoreIds data = activity.appInfo;
                // The loop reads exactly the first four entries, so SEQUENCE must hold at least
                // four; codes 0, 1, 2 and 3 select a store step and any other code is passed over.
                int[] sequence = StoreOrder.SEQUENCE;
                // Throws NullPointerException before any launch attempt if storeConfig is null.
                storeConfig.getClass();
                // Shared by every step and never reset: it can only be false when a step starts,
                // because a true value breaks out of the loop at once.
                boolean uriLaunched = false;
                // Try each store in order; a store whose pages cannot be opened is skipped.
                int i2 = 0;
                while (true) {
                    if (i2 >= 4) {
                        break;
                    }
                    int step = sequence[i2];
                    // The nesting sends step 0 to the final else branch, 1 to the samsungEnabled
                    // branch, 2 to the amazonEnabled branch and 3 to the innermost branch.
                    if (step != 0) {
                        if (step != 1) {
                            if (step != 2) {
                                // Step 3 needs huaweiEnabled, then runs when appGalleryId is set
                                // or packageName has at least three characters.
                                if (step == 3 && storeConfig.huaweiEnabled) {
                                    String huawei = data.packageName;
                                    String ag = data.appGalleryId;
                                    if (ag != null || (huawei != null && huawei.length() >= 3)) {
                                        // The app URI is built from packageName, while the web URL
                                        // below uses appGalleryId.
                                        String as = "appmarket://details?id=" + huawei;
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(as));
                                        PackageManager pm = activity.getPackageManager();
                                        // With flags 0 this lists the activities that can handle
                                        // the URI; the first whose package is the store's own app
                                        // gets the intent.
                                        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                                        Iterator<ResolveInfo> rs = list.iterator();
                                        while (rs.hasNext()) {
                                            ResolveInfo ri = rs.next();
                                            if (ri.activityInfo.applicationInfo.packageName.equals("com.huawei.appmarket")) {
                                                String packageName = ri.activityInfo.applicationInfo.packageName;
                                                String activityName = ri.activityInfo.name;
                                                ComponentName componentName = new ComponentName(packageName, activityName);
                                                intent.addFlags(337641472);
                                                // Setting the component makes the intent explicit,
                                                // so it goes straight to that activity.
                                                intent.setComponent(componentName);
                                                activity.startActivity(intent);
                                                uriLaunched = true;
                                                break;
                                            }
                                        }
                                        // Reached when no listed activity belongs to the store
                                        // app; a web launch with no handler is caught and leaves
                                        // uriLaunched false.
                                        if (!uriLaunched) {
                                            String url = "https://appgallery.cloud.huawei.com/marketshare/app/" + ag;
                                            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                            intent.addFlags(337641472);

                                            try {
                                                activity.startActivity(intent);
                                                uriLaunched = true;
                                            } catch (ActivityNotFoundException ignored) {}
                                        }
                                        // This break leaves the outer while loop, since the
                                        // iterator loop has already ended.
                                        if (uriLaunched) {
                                            break;
                                        }
                                    }
                                }
                            } else if (storeConfig.amazonEnabled) {
                                String amazon = data.packageName;
                                // A null or shorter packageName skips the step; for example "ab"
                                // has two characters and is passed over, while "abc" is tried.
                                if (amazon != null && amazon.length() >= 3) {
                                    String as = "amzn://apps/android?p=" + amazon;
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(as));
                                    PackageManager pm = activity.getPackageManager();
                                    List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                                    Iterator<ResolveInfo> rs = list.iterator();
                                    while (rs.hasNext()) {
                                        ResolveInfo ri = rs.next();
                                        if (ri.activityInfo.applicationInfo.packageName.equals("com.amazon.mShop.android")) {
                                            String packageName = ri.activityInfo.applicationInfo.packageName;
                                            String activityName = ri.activityInfo.name;
                                            ComponentName componentName = new ComponentName(packageName, activityName);
                                            intent.addFlags(337641472);
                                            intent.setComponent(componentName);
                                            activity.startActivity(intent);
                                            uriLaunched = true;
                                            break;
                                        }
                                    }
                                    // The web fallback uses the same packageName as the app URI.
                                    if (!uriLaunched) {
                                        String url = "https://www.amazon.com/gp/mas/dl/android?p=" + amazon;
                                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                        intent.addFlags(337641472);

                                        try {
                                            activity.startActivity(intent);
                                            uriLaunched = true;
                                        } catch (ActivityNotFoundException ignored) {}
                                    }
                                    // A launch ends the search here; otherwise the loop moves to
                                    // the next step.
                                    if (uriLaunched) {
                                        break;
                                    }
                                }
                            }
                        } else if (step == 1 && storeConfig.samsungEnabled) {
                            // This step uses samsungId rather than packageName, with the same
                            // three-character minimum.
                            String samsung = data.samsungId;
                            if (samsung != null && samsung.length() >= 3) {
                                String as = "samsungapps://ProductDetail/" + samsung;
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(as));
                                PackageManager pm = activity.getPackageManager();
                                List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                                Iterator<ResolveInfo> rs = list.iterator();
                                while (rs.hasNext()) {
                                    ResolveInfo ri = rs.next();
                                    // Either of two store packages is accepted; whichever appears
                                    // first in the resolved list is used.
                                    if (ri.activityInfo.applicationInfo.packageName.equals("com.sec.android.app.sns3") || ri.activityInfo.applicationInfo.packageName.equals("com.sec.android.app.samsungapps")) {
                                        String packageName = ri.activityInfo.applicationInfo.packageName;
                                        String activityName = ri.activityInfo.name;
                                        ComponentName componentName = new ComponentName(packageName, activityName);
                                        intent.addFlags(337641472);
                                        intent.setComponent(componentName);
                                        activity.startActivity(intent);
                                        uriLaunched = true;
                                        break;
                                    }
                                }
                                // The web fallback uses samsungId too.
                                if (!uriLaunched) {
                                    String url = "https://apps.samsung.com/appquery/appDetail.as?appId=" + samsung;
                                    intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    intent.addFlags(337641472);

                                    try {
                                        activity.startActivity(intent);
                                        uriLaunched = true;
                                    } catch (ActivityNotFoundException ignored) {}
                                }
                                if (uriLaunched) {
                                    break;
                                }
                            }
                        }
                    } else if (storeConfig.playStoreEnabled) {
                        // The step gated by playStoreEnabled uses playId, not packageName, with
                        // the same three-character minimum.
                        String unity = data.playId;
                        if (unity != null && unity.length() >= 3) {
                            String as = "market://details?id=" + unity;
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(as));
                            PackageManager pm = activity.getPackageManager();
                            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                            Iterator<ResolveInfo> rs = list.iterator();
                            while (rs.hasNext()) {
                                ResolveInfo ri = rs.next();
                                // A resolving activity from any other package is ignored here; the
                                // web URL below covers that case.
                                if (ri.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                                    ComponentName componentName = new ComponentName(
                                            ri.activityInfo.applicationInfo.packageName,
                                            ri.activityInfo.name
                                    );
                                    intent.addFlags(337641472);
                                    intent.setComponent(componentName);
                                    activity.startActivity(intent);
                                    uriLaunched = true;
                                    break;
                                }
                            }
                            // A launch with no handler is caught, leaving uriLaunched false so the
                            // next step, or the final fallback, still runs.
                            if (!uriLaunched) {
                                String url = "https://play.google.com/store/apps/details?id=" + unity;
                                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                intent.addFlags(337641472);

                                try {
                                    activity.startActivity(intent);
                                    uriLaunched = true;
                                } catch (ActivityNotFoundException ignored) {}
                            }
                            if (uriLaunched) {
                                break;
                            }
                        }
                    }
                    // Reached only when the current step was skipped or failed to launch.
                    i2++;
                }
                // Runs when all four steps were disabled, lacked ids or failed; a missing handler
                // for fallbackUrl is caught, so the screen still completes with nothing opened.
                if (!uriLaunched) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(storeConfig.fallbackUrl));
                    // setFlags replaces the whole flag set instead of adding to it, and this set
                    // differs from the one used by the store intents.
                    intent.setFlags(402653184);

                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {}
                }
                // Called after the store attempts, whether or not anything opened.
                activity.completeAction(2);
        }
    }
}

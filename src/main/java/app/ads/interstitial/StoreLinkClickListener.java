/*
 * Dispatches clicks for several kinds of view by the mode given at construction. Mode 0 handles
 * the interstitial's store button. It walks the stores in storeOrder and tries each installed one
 * that has a usable app id, first through that store's own app and then through its web page. When
 * none opens, it falls back to the recorded fallback URL and finishes the activity with result 2.
 * Mode 1 forwards a dialog click as messages, mode 2 calls b on its target, and any other mode
 * collapses a toolbar item's action view.
 */
package app.ads.interstitial;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.drarilia.megazoomcamera.xzoom.ads.interstitial.InterstitialActivity;

import java.util.Iterator;

import l.n_2;

import m.Y0_2;

public final class StoreLinkClickListener implements View.OnClickListener {

    /**
     * Selects the onClick branch, and target must match that branch's cast: InterstitialActivity
     * for 0, g.g_2 for 1, k.a_2 for 2, Toolbar otherwise; anything else throws ClassCastException.
     */
    public final int mode;
    public final Object target;

    public StoreLinkClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                InterstitialActivity activity = (InterstitialActivity) target;
                InstalledStores stores = activity.adManager;
                AdEntry config = activity.adConfig;
                // storeOrder is shared static state read by index 0 to 3, so it needs at least
                // four entries.
                int[] order = XorHexDecoder.storeOrder;

                // Try the installed stores in the configured priority order.
                for (int i = 0; i < 4; i++) {
                    // With the order 0,1,2,3 and only hasSamsungStore true, cases 0, 2 and 3 stop
                    // at their installed checks and only case 1 runs.
                    switch (order[i]) {
                        case 0: {
                            if (!stores.hasPlayStore) continue;
                            String packageId = config.gpPackage;
                            // A null id or one shorter than three characters skips this store:
                            // "ab" is skipped while "abc" is tried.
                            if (packageId == null || packageId.length() < 3) continue;

                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent.setData(Uri.parse("market://details?id=" + packageId));
                            // queryIntentActivities lists every app that can handle the market
                            // link. Only the entry from com.android.vending is launched, with its
                            // ComponentName pinned so that no chooser or other handler takes the
                            // intent.
                            Iterator iter = activity.getPackageManager()
                                    .queryIntentActivities(marketIntent, 0).iterator();

                            // Iterate all apps that handle the market:// scheme and find the real Play Store.
                            while (iter.hasNext()) {
                                ResolveInfo resolve = (ResolveInfo) iter.next();
                                if (resolve.activityInfo.applicationInfo.packageName
                                        .equals("com.android.vending")) {
                                    ActivityInfo info = resolve.activityInfo;
                                    ComponentName cn = new ComponentName(
                                            info.applicationInfo.packageName, info.name);
                                    // These flags start the store in its own task rather than on
                                    // top of this activity's stack.
                                    marketIntent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    marketIntent.setComponent(cn);
                                    activity.startActivity(marketIntent);
                                    // Result 2 ends the interstitial after the launch, and the
                                    // return keeps later stores from opening too.
                                    activity.finishWithResult(2);
                                    return;
                                }
                            }

                            // Play Store not available — fall back to the web page.
                            Intent fallbackIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageId));
                            fallbackIntent.addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            // Unlike the pinned launch, the web fallback is guarded: when nothing
                            // handles it, the loop moves to the next store instead of finishing.
                            try {
                                activity.startActivity(fallbackIntent);
                            } catch (ActivityNotFoundException ignored) {
                                // Try the next store.
                                continue;
                            }
                            activity.finishWithResult(2);
                            return;
                        }
                        case 1: {
                            // Follows the same pattern as the first store: installed flag, id
                            // length check, then a deep link accepted only from the two packages
                            // checked for hasSamsungStore, then the web page.
                            if (!stores.hasSamsungStore) continue;
                            String samsungId = config.ssPackage;
                            if (samsungId == null || samsungId.length() < 3) continue;

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("samsungapps://ProductDetail/" + samsungId));
                            for (ResolveInfo resolve
                                    : activity.getPackageManager().queryIntentActivities(intent, 0)) {
                                if (resolve.activityInfo.applicationInfo.packageName
                                        .equals("com.sec.android.app.sns3")
                                        || resolve.activityInfo.applicationInfo.packageName
                                        .equals("com.sec.android.app.samsungapps")) {
                                    ActivityInfo info = resolve.activityInfo;
                                    ComponentName cn = new ComponentName(
                                            info.applicationInfo.packageName, info.name);
                                    intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    intent.setComponent(cn);
                                    activity.startActivity(intent);
                                    activity.finishWithResult(2);
                                    return;
                                }
                            }

                            // Reached when neither accepted package resolved the deep link. With
                            // the default order, a failure here moves on to case 2.
                            Intent fallbackIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://apps.samsung.com/appquery/appDetail.as?appId=" + samsungId));
                            fallbackIntent.addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            try {
                                activity.startActivity(fallbackIntent);
                            } catch (ActivityNotFoundException ignored) {
                                // Try the next store.
                                continue;
                            }
                            activity.finishWithResult(2);
                            return;
                        }
                        case 2: {
                            // Uses amPackage in the deep link and launches it only through the
                            // package also checked for hasAmazonStore.
                            if (!stores.hasAmazonStore) continue;
                            String amazonId = config.amPackage;
                            if (amazonId == null || amazonId.length() < 3) continue;

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("amzn://apps/android?p=" + amazonId));
                            for (ResolveInfo resolve
                                    : activity.getPackageManager().queryIntentActivities(intent, 0)) {
                                if (resolve.activityInfo.applicationInfo.packageName
                                        .equals("com.amazon.mShop.android")) {
                                    ActivityInfo info = resolve.activityInfo;
                                    ComponentName cn = new ComponentName(
                                            info.applicationInfo.packageName, info.name);
                                    intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    intent.setComponent(cn);
                                    activity.startActivity(intent);
                                    activity.finishWithResult(2);
                                    return;
                                }
                            }

                            Intent fallbackIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("" + amazonId));
                            fallbackIntent.addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            try {
                                activity.startActivity(fallbackIntent);
                            } catch (ActivityNotFoundException ignored) {
                                // Try the next store.
                                continue;
                            }
                            activity.finishWithResult(2);
                            return;
                        }
                        case 3: {
                            // This store is skipped only when hsPackage is null and amPackage is
                            // null or shorter than three characters; the web fallback below is
                            // built from hsPackage.
                            if (!stores.hasOtherStore) continue;
                            String amazonId = config.amPackage;
                            String huaweiId = config.hsPackage;
                            if (huaweiId == null && (amazonId == null || amazonId.length() < 3)) continue;

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("appmarket://details?id=" + amazonId));
                            for (ResolveInfo resolve
                                    : activity.getPackageManager().queryIntentActivities(intent, 0)) {
                                if (resolve.activityInfo.applicationInfo.packageName
                                        .equals("")) {
                                    ActivityInfo info = resolve.activityInfo;
                                    ComponentName cn = new ComponentName(
                                            info.applicationInfo.packageName, info.name);
                                    intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    intent.setComponent(cn);
                                    activity.startActivity(intent);
                                    activity.finishWithResult(2);
                                    return;
                                }
                            }

                            Intent fallbackIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/" + huaweiId));
                            fallbackIntent.addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            try {
                                activity.startActivity(fallbackIntent);
                            } catch (ActivityNotFoundException ignored) {
                                // Try the next store.
                                continue;
                            }
                            activity.finishWithResult(2);
                            return;
                        }
                    }
                }

                // No store could be opened — open the fallback URL.
                Intent fallbackIntent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(stores.fallbackUrl));
                fallbackIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(fallbackIntent);
                } catch (ActivityNotFoundException ignored) {
                    // Nothing can handle the URL.
                }

                // Finishing with result 2 happens even when no app handled the fallback URL, so a
                // click that reaches here always ends the interstitial.
                activity.finishWithResult(2);
                break;
            }
            case 1: {
                g.g_2 dialog = (g.g_2) target;
                Message msg = null;
                // A copy of message k is sent only when the clicked view is the same object as i
                // and k is set. The message from A with what 1 and object b is sent whichever view
                // was clicked.
                if (v == dialog.i && dialog.k != null) {
                    msg = Message.obtain(dialog.k);
                }
                if (msg != null) msg.sendToTarget();
                dialog.A.obtainMessage(1, dialog.b).sendToTarget();
                break;
            }
            case 2:
                ((k.a_2) target).b();
                break;
            default: {
                // The toolbar's L and its b may each be null; collapseActionView is called only
                // when both are present.
                Y0_2 item = ((Toolbar) target).L;
                n_2 menuItem = item == null ? null : item.b;
                if (menuItem != null) menuItem.collapseActionView();
                break;
            }
        }
    }
}

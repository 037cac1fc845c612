/*
 * Records which store client packages are installed, together with a fallback URL to open when no
 * store can be used. The first call through getInstance builds the only instance, and the store
 * click handler reads its flags to decide which stores to try.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Detects which store clients are installed on the device.
 */
public final class InstalledStores {

    public static InstalledStores instance = null;

    public final boolean hasPlayStore;
    public final boolean hasSamsungStore;
    public final boolean hasOtherStore;
    public final boolean hasAmazonStore;

    public final String fallbackUrl;

    public InstalledStores(Activity activity, String fallbackUrl) {
        hasPlayStore = isPackageInstalled(activity, "com.android.vending");
        hasAmazonStore = isPackageInstalled(activity, "com.amazon.mShop.android");
        hasSamsungStore = isPackageInstalled(activity, "com.sec.android.app.sns3")
                || isPackageInstalled(activity, "com.sec.android.app.samsungapps");
        hasOtherStore = isPackageInstalled(activity, "");

        this.fallbackUrl = fallbackUrl;
    }

    /**
     * The stores are looked up once; later calls reuse the first result.
     */
    public static InstalledStores getInstance(Activity activity, String fallbackUrl) {
        // Only the first call's activity and URL are used; later arguments are ignored, so a
        // different fallbackUrl passed afterwards never takes effect.
        if (instance == null) {
            instance = new InstalledStores(activity, fallbackUrl);
        }
        return instance;
    }

    public static boolean isPackageInstalled(Activity activity, String key) {
        // Keys of three characters or fewer count as not installed without asking PackageManager;
        // otherwise a NameNotFoundException from getPackageInfo means the package is absent.
        if (key.length() <= 3) return false;
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(key, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

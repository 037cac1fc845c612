/*
 * Decides whether algorithmic darkening can be used. The framework path needs API 33 or later. The
 * WebView path keeps the base check and, on devices below API 29, also needs a new enough WebView
 * package version.
 */
package app.webview.compat;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import webcompat.WebViewPackages;

public final class AlgorithmicDarkeningFeature extends ApiFeature {
    /**
     * Matches the run of digits at the very start of a version name, for example 105 in "105.0.1".
     */
    public final Pattern versionPattern = Pattern.compile("\\A\\d+");

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    @Override
    public final boolean isSupportedByFramework() {
        return Build.VERSION.SDK_INT >= 33;
    }

    @Override
    public final boolean isSupportedByWebView() {
        // From API 29 up, the base check alone decides. Below API 29, the WebView package's major
        // version must also be at least 105.
        boolean supported = super.isSupportedByWebView();
        if(supported && Build.VERSION.SDK_INT < 29) {
            PackageInfo info;
            if(Build.VERSION.SDK_INT >= 26) {
                // Below API 26 the package is found by reflection. Any reflective failure leaves
                // info null, and a null info counts as unsupported.
                info = WebViewPackageHelper.getCurrentWebViewPackage();
            } else {
                info = null;
                try {
                    info = WebViewPackages.loadWebViewPackageInfo();
                } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    // lookup failed, the package info stays unset
                }
            }
            supported = false;
            if(info == null) {
                supported = false;
            } else {
                // only the leading major version number is compared
                Matcher matcher = this.versionPattern.matcher(info.versionName);
                // A version name that does not start with a digit fails find() and stays
                // unsupported. A name such as "96.0" gives 96, which also fails.
                if(matcher.find()) {
                    int majorVersion = Integer.parseInt(info.versionName.substring(matcher.start(), matcher.end()));
                    if(majorVersion >= 105) {
                        supported = true;
                    }
                }
            }
        }

        return supported;
    }
}

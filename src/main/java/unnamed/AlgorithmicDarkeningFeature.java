package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Support check for the ALGORITHMIC_DARKENING WebView feature.
 */
@SuppressWarnings("DefaultLocale")
public final class AlgorithmicDarkeningFeature extends FeatureCheck {
    /**
     * \A anchors at the start, so only leading digits count: "105.0.1" yields 105, and a version
     * starting with a non-digit does not match.
     */
    private static final String BUILD_VERSION_REGEX = "\\A\\d+";
    public final Pattern versionPattern = Pattern.compile(BUILD_VERSION_REGEX);

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    /** Available from API 33. */
    @Override
    public final boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Below API 29 the feature is only reported as supported when the major
     * version of the WebView package is at least 105.
     */
    @Override
    public final boolean isSupported() {
        if (!super.isSupported()) {
            return false;
        }
        // From API 29 on, no version check is made once the base check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int helperState = WebViewPackageHelper.state;
            PackageInfo packageInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                packageInfo = WebViewPackageApi26.getCurrentWebViewPackage();
            } else {
                // Older platforms look the package up reflectively; a failed lookup leaves it null.
                packageInfo = null;
                try {
                    packageInfo = WebViewPackageHelper.getLoadedPackageInfo();
                } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {}
            }
            // Without package info the feature is treated as unsupported.
            if (packageInfo == null) {
                return false;
            }
            final String versionName = packageInfo.versionName;
            final Matcher matcher = versionPattern.matcher(versionName);
            if (matcher.find()) {
                final String trimmedVersion = versionName.substring(matcher.start(), matcher.end());
                return Integer.parseInt(trimmedVersion) >= 105;
            } else {
                return false;
            }
        }
        return true;
    }
}

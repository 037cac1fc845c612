/*
 * Chooses and applies an activity's screen orientation, and resizes a top view to suit the current
 * configuration. resolveFlag turns a configuration orientation and a lock flag into an
 * ActivityInfo orientation value. applyOrientationMode passes that value to applyOrientation,
 * which calls setRequestedOrientation only after canApplyOrientation allows it, based on the API
 * level and screen-state checks keyed by a cached orientation value. adjustLayoutForOrientation
 * runs separately on adaptive screens and returns the orientation it applied, so callers can pass
 * it back as lastOrientation on the next call. Thrown errors are caught, reported through
 * ErrorReporter and turned into a fallback result.
 */
package com.bytedance.sdk.openadsdk.component.reward.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.screen.state.ScreenStateChecker;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;

import java.util.Objects;

public final class OrientationHelper {

    /**
     * Anything other than ORIENTATION_LANDSCAPE, including ORIENTATION_UNDEFINED, resolves to
     * portrait.
     */
    public static int resolveFlag(int orientationMode, boolean landscapeLock) {
        if (orientationMode != Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        // The literals match the platform constants SCREEN_ORIENTATION_REVERSE_LANDSCAPE (8) and
        // SCREEN_ORIENTATION_LANDSCAPE (0), so a locked landscape request becomes reverse
        // landscape.
        return landscapeLock
                ? 8
                : 0;
    }

    // Returns 0 when not allowed, 1 when changed, 2 when already set, 3 on failure.
    public static int applyOrientation(Activity activity, int requestedOrientation, int cachedOrientation) {
        if (!OrientationHelper.canApplyOrientation(activity, cachedOrientation)) {
            Objects.toString(activity);
            return 0;
        }
        // Errors thrown by either orientation call are reported and fall through to the failure
        // code.
        try {
            // Skipping an equal request avoids calling setRequestedOrientation again, and callers
            // can tell an unchanged orientation apart from a real change.
            if (activity.getRequestedOrientation() == requestedOrientation) {
                return 2;
            }
            activity.toString();
            activity.setRequestedOrientation(requestedOrientation);
            return 1;
        } catch (Throwable e) {
            ErrorReporter.report(e, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE48erThU4CibF/J7wpdLxVnCHKEmWukohw==", "aO0/kAayRtWJT9lJjQWpJ1XGKJkTuXs=", "SOs5pwatfMKTXtJZowOpLVX6LIEKs2f0gUzSUZU=", 93, "84fe03c9b9d5ebf13a8b5950a15f0f33");
        }
        return 3;
    }

    public static int applyOrientationMode(Activity activity, int orientationMode, boolean landscapeLock, int cachedOrientation) {
        int targetFlag = resolveFlag(orientationMode, landscapeLock);
        return applyOrientation(activity, targetFlag, cachedOrientation);
    }

    /**
     * Returns the orientation it actually laid out for, or lastOrientation unchanged on every
     * early exit or failure. For example, lastOrientation 1 with a landscape configuration (2) and
     * a first screen size value of 1080.0 gives a centred 1080 by 1080 view and returns 2.
     */
    public static int adjustLayoutForOrientation(Activity activity, View topView, Configuration configuration, int lastOrientation, boolean skipUnchanged) {
        if (activity == null || topView == null) {
            return lastOrientation;
        }
        if (!ScreenStateChecker.isAdaptiveScreen(activity)) {
            return lastOrientation;
        }
        // A null configuration falls back to the activity's current resource configuration.
        Configuration targetConfig = configuration;
        if (targetConfig == null) {
            Resources resources = activity.getResources();
            targetConfig = resources != null
                    ? resources.getConfiguration()
                    : null;
        }
        if (targetConfig == null) {
            return lastOrientation;
        }

        int orientation = targetConfig.orientation;
        final boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!isLandscape && !isPortrait) {
            return lastOrientation;
        }
        // With skipUnchanged set, a repeated orientation returns at once and leaves the existing
        // layout params untouched.
        if (skipUnchanged && lastOrientation == orientation) {
            return orientation;
        }
        try {
            ViewGroup.LayoutParams rawParams = topView.getLayoutParams();
            FrameLayout.LayoutParams layoutParams;
            // Params of another type are copied into FrameLayout params so that gravity can be
            // set; missing params default to match-parent.
            if (rawParams instanceof FrameLayout.LayoutParams) {
                layoutParams = (FrameLayout.LayoutParams) rawParams;
            } else if (rawParams != null) {
                layoutParams = new FrameLayout.LayoutParams(rawParams);
            } else {
                layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
            }

            if (isLandscape) {
                // Only the first element of the returned array is used, as both width and height,
                // so the landscape view becomes a square.
                float[] screenSize = AdLogger.getScreenSize(activity, Configuration.ORIENTATION_LANDSCAPE, false);
                int size = screenSize.length > 0
                        ? (int) screenSize[0]
                        : 0;
                // An empty array or a non-positive size leaves the layout as it is.
                if (size <= 0) {
                    return lastOrientation;
                }
                layoutParams.width = size;
                layoutParams.height = size;
                layoutParams.gravity = Gravity.CENTER;
            } else {
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.NO_GRAVITY;
            }
            // Setting the params again is needed even when the same object was changed in place,
            // so that the view applies them.
            topView.setLayoutParams(layoutParams);
            return orientation;
        } catch (Throwable e) {
            ErrorReporter.report(e, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE48erThU4CibF/J7wpdLxVnCHKEmWukohw==", "aO0/kAayRtWJT9lJjQWpJ1XGKJkTuXs=", "Tv4plBe5RcaOTt5TiyGhL17cIpoXkGjej1/De4MDjClJ6SimAK5swo5j0XOJFKQtXw==", 204, "a1eca86e3cfe93f876d348740cbd92ab");
        }

        return lastOrientation;
    }

    // Orientation changes are skipped on API level 26.
    private static boolean isOrientationSupported(Activity activity) {
        if (activity == null) {
            return false;
        } else return Build.VERSION.SDK_INT != 26;
    }

    /**
     * The cached orientation picks which screen-state check applies, and any thrown error denies
     * the change.
     */
    public static boolean canApplyOrientation(Activity activity, int orientation) {
        try {
            if (!isOrientationSupported(activity)) {
                return false;
            }
            return checkOrientationState(activity, orientation);
        } catch (Throwable e) {
            ErrorReporter.report(e, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE48erThU4CibF/J7wpdLxVnCHKEmWukohw==", "aO0/kAayRtWJT9lJjQWpJ1XGKJkTuXs=", "WO8jswyuasKvWN5YggWhPFLhIw==", 45, "93db16a20104b36318bc48a87d2128df");
        }
        return false;
    }

    private static boolean checkOrientationState(Activity activity, int val) {
        // Value 3 is allowed only on non-adaptive screens, value 1 only on non-restricted screens,
        // and every other value is always allowed.
        if (val == 3) {
            try {
                return !ScreenStateChecker.isAdaptiveScreen(activity);
            } catch (Throwable e) {
                ErrorReporter.report(e, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE48erThU4CibF/J7wpdLxVnCHKEmWukohw==", "aO0/kAayRtWJT9lJjQWpJ1XGKJkTuXs=", "Uv0elgaybPePRt5elTCsJFT5C5oRv2zokkPSU5gQtCFU4A==", 117, "e179483174de8e094b856dfb1b8d99aa");
                return false;
            }
        } else {
            if (val != 1) {
                return true;
            }

            try {
                return !ScreenStateChecker.isRestrictedScreen(activity);
            } catch (Throwable e) {
                ErrorReporter.report(e, "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE48erThU4CibF/J7wpdLxVnCHKEmWukohw==", "aO0/kAayRtWJT9lJjQWpJ1XGKJkTuXs=", "Uv0elgaybPePRt5elTCsJFT5C5oRv2zokkPSU5gQtCFU4A==", 117, "e179483174de8e094b856dfb1b8d99aa");
                return false;
            }
        }
    }

    /**
     * Portrait is always the value requested; flag only decides, through canApplyOrientation,
     * whether the request may be made.
     */
    public static int setOrientationFromFlag(Activity activity, int flag) {
        return applyOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, flag);
    }
}

package config;

import android.hardware.camera2.CameraCharacteristics;

/**
 * The one in-app product and the one subscription sold by the app, and the order in which the
 * camera facings are tried and cycled.
 */
public final class ProductIds {
    public static final String[] inAppIds = {"pro_version"};
    public static final String[] subscriptionIds = {"pro_subscription"};

    // Back, then front, then external.
    public static final int[] cameraOrder = {CameraCharacteristics.LENS_FACING_BACK,
            CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_EXTERNAL};

    private ProductIds() {
    }
}

/*
 * Holds one camera's characteristics as plain fields and turns them into zoom limits, localized
 * mode names and a capture-size state. getMaxCropZoom is the base of both getScaledMaxRatio, which
 * CameraHelper uses to rank cameras of one facing, and getMaxZoom, which CameraHelper.getMaxZoom
 * reports. The name lookups map camera2 metadata constants to string resources. loadCaptureSizes
 * and saveTestStatus share captureSizeMode: the first settles it from 0 to 1 or 2, and the second
 * stores it in the preferences only for states 2 and 3.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraMetadata;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;

import com.drarilia.megazoomcamera.xzoom.R;
import work.cancel.PreferenceStore;

/**
 * One camera as read from its characteristics (LayoutUtils.readCameraProfile): the modes it
 * offers, its sizes and its zoom limits.
 */
public final class CameraProfile {

    /**
     * CameraHelper files the profile by this value: 0 front, 1 back, anything else external.
     */
    public int facing;

    /**
     * Matched by CameraHelper.getCameraById and appended to the preference key in saveTestStatus.
     */
    public String cameraId;

    public int[] sceneModes;

    /**
     * Only the last entry is read, by getScaledMaxRatio.
     */
    public float[] focalLengths;

    public int hardwareLevel;

    public float equivalentFocalLength;

    public float maxDigitalZoom;

    public float legacyMaxZoom;

    public float aperture;

    public boolean supportsHqAberration;

    /**
     * Used by getMaxCropZoom only when it holds exactly two values, and then only its upper end.
     */
    public float[] zoomRange;

    public SizeF sensorSize;

    public Rect activeArraySize;

    public int[] afModes;

    public int[] whiteBalanceModes;

    public int[] effectModes;

    public Range<Integer> fpsRange;

    public boolean supportsHqNoiseReduction;

    public Float minFocusDistance;

    public Integer sensorOrientation;

    public int sensorMegapixels;

    public int pictureMegapixels;

    public boolean supportsHqEdge;

    /**
     * Compared with fallbackSize by pixel count in loadCaptureSizes.
     */
    public Size jpegSize;

    public Size yuvSize;

    public Size previewSize;

    public Size fallbackSize;

    public Rational exposureCompensationStep;

    public String displayName;

    /**
     * Stays 0 until loadCaptureSizes sets 1 or 2; saveTestStatus writes only 2 or 3.
     */
    public int captureSizeMode = 0;

    public boolean logicalMultiCamera;

    /**
     * Largest zoom ratio known for this camera, taking the upper end of zoomRange only when it
     * holds exactly two values; otherwise the larger of maxDigitalZoom and legacyMaxZoom.
     */
    public float getMaxCropZoom() {
        // Example: zoomRange {1, 10}, maxDigitalZoom 8 and legacyMaxZoom 4 give 10; without
        // zoomRange the same camera gives 8.
        if (zoomRange != null && zoomRange.length == 2)
            return Math.max(Math.max(maxDigitalZoom, zoomRange[1]), legacyMaxZoom);

        return Math.max(maxDigitalZoom, legacyMaxZoom);
    }

    /**
     * Multiplies the max ratio by the last entry of focalLengths, which is assumed to be the
     * largest; with no focal lengths it falls back to the plain max ratio.
     */
    public float getScaledMaxRatio() {
        // Example: a crop zoom of 10 and focalLengths {4.3, 6.0} give 60; with no focal lengths
        // the result stays 10.
        if (focalLengths != null && focalLengths.length != 0)
            return getMaxCropZoom() * focalLengths[focalLengths.length - 1];
        else
            return getMaxCropZoom();
    }

    /**
     * Scales the crop zoom into a ceiling: below 10 it is multiplied by 10, above about 33.3 it is
     * multiplied by 3, and in between the ceiling is 100, so the three pieces meet at 100 on both
     * edges. Subscribed adds a quarter, rounded. Examples: 8 gives 80, or 100 subscribed; 20 gives
     * 100, or 125; 50 gives 150, or 188. A crop zoom of 0 makes ratio infinite and the result 0.
     */
    public float getMaxZoom(boolean subscribed) {
        float zoom;
        float maxZoom = getMaxCropZoom();
        float ratio = 100.0f / maxZoom;
        if (ratio > 10)
            zoom = maxZoom * 10;
        else if (ratio < 3)
            zoom = maxZoom * 3;
        else
            zoom = 100.0f;

        if (subscribed)
            zoom += Math.round(zoom * 0.25f);

        return zoom;
    }

    /**
     * Maps a CONTROL_EFFECT_MODE constant, passed as size, to its string; an unlisted value is
     * formatted into the unknown-effect string with the default locale.
     */
    public static String getEffectName(Context activity, int size) {
        switch (size) {
            case CameraMetadata.CONTROL_EFFECT_MODE_OFF:
                return activity.getString(R.string.camera_effect_none);
            case CameraMetadata.CONTROL_EFFECT_MODE_AQUA:
                return activity.getString(R.string.camera_effect_aqua);
            case CameraMetadata.CONTROL_EFFECT_MODE_BLACKBOARD:
                return activity.getString(R.string.camera_effect_blackboard);
            case CameraMetadata.CONTROL_EFFECT_MODE_MONO:
                return activity.getString(R.string.camera_effect_mono);
            case CameraMetadata.CONTROL_EFFECT_MODE_NEGATIVE:
                return activity.getString(R.string.camera_effect_negative);
            case CameraMetadata.CONTROL_EFFECT_MODE_POSTERIZE:
                return activity.getString(R.string.camera_effect_posterize);
            case CameraMetadata.CONTROL_EFFECT_MODE_SEPIA:
                return activity.getString(R.string.camera_effect_sepia);
            case CameraMetadata.CONTROL_EFFECT_MODE_SOLARIZE:
                return activity.getString(R.string.camera_effect_solarize);
            case CameraMetadata.CONTROL_EFFECT_MODE_WHITEBOARD:
                return activity.getString(R.string.camera_effect_whiteboard);
            default:
                return String.format(activity.getString(R.string.camera_effect_unkown), size);
        }
    }

    /**
     * Same pattern for CONTROL_AWB_MODE constants; an unlisted mode gets its number in the unknown
     * string.
     */
    public static String getWhiteBalanceName(Context activity, int mode) {
        switch (mode) {
            case CameraMetadata.CONTROL_AWB_MODE_AUTO:
                return activity.getString(R.string.white_balance_auto);
            case CameraMetadata.CONTROL_AWB_MODE_OFF:
                return activity.getString(R.string.white_balance_off);
            case CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT:
                return activity.getString(R.string.white_balance_cloude_daylight);
            case CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT:
                return activity.getString(R.string.white_balance_daylight);
            case CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT:
                return activity.getString(R.string.white_balance_fluorescent);
            case CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT:
                return activity.getString(R.string.white_balance_incandescent);
            case CameraMetadata.CONTROL_AWB_MODE_SHADE:
                return activity.getString(R.string.white_balance_shade);
            case CameraMetadata.CONTROL_AWB_MODE_TWILIGHT:
                return activity.getString(R.string.white_balance_twinlight);
            case CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT:
                return activity.getString(R.string.white_balance_warmfluorescent);
            default:
                return String.format(activity.getString(R.string.white_balance_unknown), mode);
        }
    }

    /**
     * Same pattern for CONTROL_SCENE_MODE constants, with DISABLED as a named entry.
     */
    public static String getSceneModeName(Context activity, int mode) {
        switch (mode) {
            case CameraMetadata.CONTROL_SCENE_MODE_ACTION:
                return activity.getString(R.string.camera_scene_mode_action);
            case CameraMetadata.CONTROL_SCENE_MODE_BARCODE:
                return activity.getString(R.string.camera_scene_mode_barcode);
            case CameraMetadata.CONTROL_SCENE_MODE_BEACH:
                return activity.getString(R.string.camera_scene_mode_beach);
            case CameraMetadata.CONTROL_SCENE_MODE_CANDLELIGHT:
                return activity.getString(R.string.camera_scene_mode_candlelight);
            case CameraMetadata.CONTROL_SCENE_MODE_DISABLED:
                return activity.getString(R.string.camera_scene_mode_disabled);
            case CameraMetadata.CONTROL_SCENE_MODE_FACE_PRIORITY:
                return activity.getString(R.string.camera_scene_mode_face_priority);
            case CameraMetadata.CONTROL_SCENE_MODE_FIREWORKS:
                return activity.getString(R.string.camera_scene_mode_fireworks);
            case CameraMetadata.CONTROL_SCENE_MODE_HDR:
                return activity.getString(R.string.camera_scene_mode_hdr);
            case CameraMetadata.CONTROL_SCENE_MODE_HIGH_SPEED_VIDEO:
                return activity.getString(R.string.camera_scene_mode_high_speed_video);
            case CameraMetadata.CONTROL_SCENE_MODE_LANDSCAPE:
                return activity.getString(R.string.camera_scene_mode_landscape);
            case CameraMetadata.CONTROL_SCENE_MODE_NIGHT:
                return activity.getString(R.string.camera_scene_mode_night);
            case CameraMetadata.CONTROL_SCENE_MODE_NIGHT_PORTRAIT:
                return activity.getString(R.string.camera_scene_mode_night_portrait);
            case CameraMetadata.CONTROL_SCENE_MODE_PARTY:
                return activity.getString(R.string.camera_scene_mode_party);
            case CameraMetadata.CONTROL_SCENE_MODE_PORTRAIT:
                return activity.getString(R.string.camera_scene_mode_portrait);
            case CameraMetadata.CONTROL_SCENE_MODE_SNOW:
                return activity.getString(R.string.camera_scene_mode_snow);
            case CameraMetadata.CONTROL_SCENE_MODE_SPORTS:
                return activity.getString(R.string.camera_scene_mode_sports);
            case CameraMetadata.CONTROL_SCENE_MODE_STEADYPHOTO:
                return activity.getString(R.string.camera_scene_mode_steady_photo);
            case CameraMetadata.CONTROL_SCENE_MODE_SUNSET:
                return activity.getString(R.string.camera_scene_mode_sunset);
            case CameraMetadata.CONTROL_SCENE_MODE_THEATRE:
                return activity.getString(R.string.camera_scene_mode_theatre);
            default:
                return String.format(activity.getString(R.string.camera_scene_mode_unknown), mode);
        }
    }

    /**
     * Unlike the other lookups, an unknown facing returns a fixed string without the value.
     */
    public static String getFacingName(Context context, int facing) {
        switch (facing) {
            case CameraMetadata.LENS_FACING_BACK:
                return context.getString(R.string.camera_facing_back);
            case CameraMetadata.LENS_FACING_EXTERNAL:
                return context.getString(R.string.camera_facing_external);
            case CameraMetadata.LENS_FACING_FRONT:
                return context.getString(R.string.camera_facing_selfie);
            default:
                return context.getString(R.string.camera_facing_unknown);
        }
    }

    /**
     * States 0 and 1 are never written. The key carries the camera id, so with cameraId "0" it is
     * MegaZoomCamera.camerateststatus0, and each camera keeps its own entry.
     */
    public void saveTestStatus(Context context) {
        if (captureSizeMode == 3 || captureSizeMode == 2) {
            PreferenceStore.getInstance(context).putInt(captureSizeMode, "MegaZoomCamera.camerateststatus" + cameraId);
        }
    }

    /**
     * Runs only from state 0. A missing fallback size, or a JPEG size at least as large in pixel
     * count, moves to state 2 and saves it; a smaller JPEG size moves to state 1 without saving.
     */
    public void loadCaptureSizes(Context context) {
        if (captureSizeMode == 0) {
            // jpegSize must be non-null whenever fallbackSize is set, or this throws.
            if (fallbackSize == null || (jpegSize.getWidth() * jpegSize.getHeight()) >= (fallbackSize.getWidth() * fallbackSize.getHeight())) {
                // Example: a 4000x3000 JPEG (12,000,000 pixels) against a 3264x2448 fallback
                // (7,990,272 pixels) lands here, and so do equal counts.
                captureSizeMode = 2;
                saveTestStatus(context);
            } else {
                // Not saved. Because the state is no longer 0, a later call leaves it as it is.
                captureSizeMode = 1;
            }
        }
    }
}

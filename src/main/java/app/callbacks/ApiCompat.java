/*
 * Static one-line wrappers over framework APIs: reading and building ContentInfo, reading the
 * rounded corners of WindowInsets, the SoC model string, expedited jobs and a StrictMode
 * relaxation. None of them checks the SDK level, and these APIs arrive in API 31, so callers must
 * guard with Build.VERSION.SDK_INT before calling.
 */
package app.callbacks;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/**
 * Compatibility wrapper for Android API level differences.
 */
public abstract class ApiCompat {
    public static int getContentInfoFlags(ContentInfo contentInfo) {
        return contentInfo.getFlags();
    }

    public static int getCornerRadius(RoundedCorner roundedCorner) {
        return roundedCorner.getRadius();
    }

    public static ClipData getContentInfoClip(ContentInfo contentInfo) {
        return contentInfo.getClip();
    }

    /**
     * Returns the same builder after permitting unsafe intent launches, so the result can be
     * chained into further VmPolicy settings.
     */
    public static StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
        return builder.permitUnsafeIntentLaunch();
    }

    public static ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int source) {
        return new ContentInfo.Builder(clipData, source);
    }

    public static ContentInfo buildContentInfo(ContentInfo.Builder builder) {
        return builder.build();
    }

    /**
     * Plain cast: any argument that is not a ContentInfo throws ClassCastException, and null
     * passes through as null.
     */
    public static ContentInfo asContentInfo(Object obj) {
        return (ContentInfo) obj;
    }

    /**
     * Position 3 is RoundedCorner.POSITION_BOTTOM_LEFT; the other getters use 0 for top left, 1
     * for top right and 2 for bottom right. The result is null when the display reports no rounded
     * corner at that position.
     */
    public static RoundedCorner getBottomLeftCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(3);
    }

    public static String getSocModel() {
        return Build.SOC_MODEL;
    }

    /**
     * Passes true only; clearing the flag needs a direct call on the builder.
     */
    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static int getContentSource(ContentInfo contentInfo) {
        return contentInfo.getSource();
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(0);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(1);
    }

    public static RoundedCorner getBottomRightCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(2);
    }
}

/*
 * Forwards to WebView Safe Browsing controls, the ad activity's show-when-locked flag,
 * class-loader creation and scaled video frame extraction, keeping no state between calls.
 * castToSafeBrowsingResponse turns an untyped reference into the type that the three response
 * methods take.
 */
package compat.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.SafeBrowsingResponse;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.inmobi.ads.rendering.InMobiAdActivity;

import dalvik.system.DelegateLastClassLoader;

import java.util.List;

/**
 * Static wrappers around platform APIs.
 */
public abstract class WebViewCompat {

    public static Uri getSafeBrowsingPrivacyPolicyUrl() {
        return WebView.getSafeBrowsingPrivacyPolicyUrl();
    }

    public static void setShowWhenLocked(InMobiAdActivity adActivity) {
        adActivity.setShowWhenLocked(true);
    }

    /**
     * The callback receives true when the platform accepts the host list.
     */
    public static void applySafeBrowsingWhitelist(List<String> hostnames, ValueCallback<Boolean> callback) {
        WebView.setSafeBrowsingWhitelist(hostnames, callback);
    }

    public static void startSafeBrowsing(Context appContext, ValueCallback<Boolean> callback) {
        WebView.startSafeBrowsing(appContext, callback);
    }

    public static SafeBrowsingResponse castToSafeBrowsingResponse(Object object) {
        return (SafeBrowsingResponse) object;
    }

    /**
     * In this and the next two calls the boolean is handed to the platform as its reporting flag.
     */
    public static void showSafeBrowsingInterstitial(SafeBrowsingResponse safeBrowsingResponse, boolean allowOnMainFrame) {
        safeBrowsingResponse.showInterstitial(allowOnMainFrame);
    }

    public static void backToSafety(SafeBrowsingResponse safeBrowsingResponse, boolean allowOnMainFrame) {
        safeBrowsingResponse.backToSafety(allowOnMainFrame);
    }

    public static void proceedSafeBrowsing(SafeBrowsingResponse safeBrowsingResponse, boolean allowOnMainFrame) {
        safeBrowsingResponse.proceed(allowOnMainFrame);
    }

    /**
     * The wrapper takes the parent first but the platform constructor takes the dex path first;
     * delegate-last means classes in dexPath are searched before the parent's.
     */
    public static DelegateLastClassLoader createDelegateLastClassLoader(ClassLoader parentClassLoader, String dexPath) {
        return new DelegateLastClassLoader(dexPath, parentClassLoader);
    }

    /**
     * timeUs is in microseconds and format is a MediaMetadataRetriever option constant; the frame
     * is scaled to fit within width by height while keeping its aspect ratio.
     */
    public static Bitmap getScaledFrameAtTime(MediaMetadataRetriever retriever, long timeUs, int format, int width, int height) {
        return retriever.getScaledFrameAtTime(timeUs, format, width, height);
    }

    public static void noop() {
        // NoOp
    }
}

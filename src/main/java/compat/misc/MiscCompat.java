/*
 * Holds one-line static forwarders to Android platform calls: back-gesture dispatchers and
 * callback registration, typed parcelable extras read from intents, the process name, package
 * lookup with a flags object, an accessibility action and camera stream use cases. No state is
 * kept; each method hands its arguments straight to the platform and returns the platform's
 * result. unregisterBackCallback takes the same dispatcher and callback object that were used when
 * registering.
 */
package compat.misc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Messenger;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.k_2;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.inmobi.media.Z5;

/**
 * Static wrappers around platform APIs.
 */
public abstract class MiscCompat {

    public static OnBackInvokedDispatcher getActivityBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedDispatcher getComponentBackDispatcher(k_2 componentActivity) {
        return componentActivity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedDispatcher getAdActivityBackDispatcher(InMobiAdActivity adActivity) {
        return adActivity.getOnBackInvokedDispatcher();
    }

    /**
     * The cast throws ClassCastException for any other object type; null passes through as null.
     */
    public static OnBackInvokedDispatcher castToBackDispatcher(Object object) {
        return (OnBackInvokedDispatcher) object;
    }

    public static OnBackInvokedCallback castToBackCallback(Object object) {
        return (OnBackInvokedCallback) object;
    }

    /**
     * Overlay priority places this callback ahead of callbacks registered at default priority, so
     * it receives back events first while it stays registered.
     */
    public static void registerOverlayBackCallback(OnBackInvokedDispatcher backDispatcher, BackCallback backCallback) {
        backDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, backCallback);
    }

    public static void registerDefaultBackCallback(OnBackInvokedDispatcher backDispatcher, OnBackInvokedCallback backCallback) {
        backDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback);
    }

    public static void unregisterBackCallback(OnBackInvokedDispatcher backDispatcher, OnBackInvokedCallback backCallback) {
        backDispatcher.unregisterOnBackInvokedCallback(backCallback);
    }

    /**
     * The typed lookup returns null when the intent has no extra under this key.
     */
    public static Object getTelemetryControlInfo(Intent intent) {
        return intent.getParcelableExtra("lpTelemetryControlInfo", Z5.class);
    }

    public static String getCurrentProcessName() {
        return android.os.Process.myProcessName();
    }

    public static Object getClientCallbackMessenger(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static PackageInfo getPackageInfoWithFlags(PackageManager packageManager, String packageName, PackageManager.PackageInfoFlags packageInfoFlags) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, packageInfoFlags);
    }

    /**
     * A flags value of 0 asks for no optional fields, so the returned PackageInfo carries only the
     * basic package data.
     */
    public static PackageManager.PackageInfoFlags getEmptyPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0);
    }

    public static AccessibilityNodeInfo.AccessibilityAction getShowTextSuggestionsAccessibilityAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS;
    }

    public static void setPreviewStreamUseCase(OutputConfiguration outputConfiguration) {
        // 1 is the camera metadata value for the preview stream use case.
        outputConfiguration.setStreamUseCase(1L);
    }

    public static void setStillStreamUseCase(OutputConfiguration outputConfiguration) {
        // 2 is the camera metadata value for the still-capture stream use case.
        outputConfiguration.setStreamUseCase(2L);
    }

}

/*
 * Wraps platform calls in static methods with no shared state: transient audio focus, StrictMode
 * unbuffered-IO settings, instant-app and storage queries, receiver registration, color spaces and
 * bitmap configs, WebView renderer-exit details and PixelCopy. The audio methods chain in order:
 * newAudioFocusRequestBuilder, the two setters, buildAudioFocusRequest, then requestAudioFocus and
 * later abandonAudioFocus with the built request. getDefaultStorageUuid supplies the volume id
 * that the two storage byte queries take.
 */
package platform.compat;

import app.callbacks.PixelCopyCallback;

import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.StrictMode;
import android.os.storage.StorageManager;
import android.text.TextPaint;
import android.view.PixelCopy;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.RenderProcessGoneDetail;

import com.google.android.gms.common.api.internal.zabx;

import java.io.IOException;
import java.util.UUID;

/**
 * Static wrappers around platform APIs.
 */
public abstract class PlatformCompat {

    /**
     * GAIN_TRANSIENT asks for focus only for a short time, so the app losing focus is told the
     * loss is temporary.
     */
    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * The builder's setters return the same builder, so the result can be chained or ignored.
     */
    public static AudioFocusRequest.Builder setAudioAttributes(AudioFocusRequest.Builder encapsulatedBuilder, AudioAttributes attributes) {
        return encapsulatedBuilder.setAudioAttributes(attributes);
    }

    public static AudioFocusRequest.Builder setOnAudioFocusChangeListener(AudioFocusRequest.Builder encapsulatedBuilder, AudioManager.OnAudioFocusChangeListener listener) {
        return encapsulatedBuilder.setOnAudioFocusChangeListener(listener);
    }

    public static AudioFocusRequest buildAudioFocusRequest(AudioFocusRequest.Builder encapsulatedBuilder) {
        return encapsulatedBuilder.build();
    }

    /**
     * The result is one of AudioManager's AUDIOFOCUS_REQUEST_GRANTED, FAILED or DELAYED codes.
     */
    public static int requestAudioFocus(AudioManager encapsulatedAudioManager, AudioFocusRequest encapsulatedAudioFocusRequest) {
        return encapsulatedAudioManager.requestAudioFocus(encapsulatedAudioFocusRequest);
    }

    public static void abandonAudioFocus(AudioManager encapsulatedAudioManager, AudioFocusRequest encapsulatedAudioFocusRequest) {
        encapsulatedAudioManager.abandonAudioFocusRequest(encapsulatedAudioFocusRequest);
    }

    /**
     * detectUnbufferedIo changes the builder in place, so nothing is returned here;
     * permitUnbufferedIo below returns the builder for chaining.
     */
    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder threadPolicyBuilder) {
        threadPolicyBuilder.detectUnbufferedIo();
    }

    public static StrictMode.ThreadPolicy.Builder permitUnbufferedIo(StrictMode.ThreadPolicy.Builder threadPolicyBuilder) {
        return threadPolicyBuilder.permitUnbufferedIo();
    }

    public static boolean isInstantApp(PackageManager packageManager) {
        return packageManager.isInstantApp();
    }

    public static String getFontVariationSettings(TextPaint textPaint) {
        return textPaint.getFontVariationSettings();
    }

    public static AccessibilityNodeInfo.AccessibilityAction getMoveWindowAccessibilityAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW;
    }

    /**
     * UUID_DEFAULT names the primary internal storage volume, for use with the two byte queries
     * below.
     */
    public static UUID getDefaultStorageUuid() {
        return StorageManager.UUID_DEFAULT;
    }

    public static long getFreeStorageBytes(StorageStatsManager storageStatsManager, UUID storageVolumeUuid) throws IOException {
        return storageStatsManager.getFreeBytes(storageVolumeUuid);
    }

    public static long getTotalStorageBytes(StorageStatsManager storageStatsManager, UUID storageVolumeUuid) throws IOException {
        return storageStatsManager.getTotalBytes(storageVolumeUuid);
    }

    public static StorageStatsManager castToStorageStatsManager(Object object) {
        return (StorageStatsManager) object;
    }

    /**
     * RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver; the returned Intent is
     * the current sticky broadcast matching the filter, or null.
     */
    public static Intent registerReceiverExported(Context appContext, BroadcastReceiver receiver, IntentFilter filter) {
        return appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static Intent registerReceiverWithFlags(Context appContext, zabx receiver, IntentFilter filter, int receiverMode) {
        return appContext.registerReceiver(receiver, filter, receiverMode);
    }

    public static boolean isWideGamut(ColorSpace colorSpace) {
        return colorSpace.isWideGamut();
    }

    /**
     * RGBA_F16 stores each channel as a half float, eight bytes per pixel, which can hold
     * wide-gamut color.
     */
    public static Bitmap.Config getRgbaF16Config() {
        return Bitmap.Config.RGBA_F16;
    }

    /**
     * HARDWARE bitmaps keep their pixels only in graphics memory, are immutable and do not allow
     * direct pixel access.
     */
    public static Bitmap.Config getHardwareBitmapConfig() {
        return Bitmap.Config.HARDWARE;
    }

    public static ColorSpace.Named getSrgbColorSpaceName() {
        return ColorSpace.Named.SRGB;
    }

    public static ColorSpace.Named getDisplayP3ColorSpaceName() {
        return ColorSpace.Named.DISPLAY_P3;
    }

    public static ColorSpace getColorSpace(ColorSpace.Named name) {
        return ColorSpace.get(name);
    }

    /**
     * These three methods modify the given options in place and return nothing; a null
     * inPreferredColorSpace leaves the color-space choice to the decoder.
     */
    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    /**
     * The value is one of WebView's RENDERER_PRIORITY constants, giving the priority the renderer
     * had when it exited.
     */
    public static int getRendererPriorityAtExit(RenderProcessGoneDetail detail) {
        return detail.rendererPriorityAtExit();
    }

    /**
     * False means the system killed the renderer rather than the renderer crashing.
     */
    public static boolean didCrash(RenderProcessGoneDetail detail) {
        return detail.didCrash();
    }

    /**
     * The copy is asynchronous: the listener is called on the handler's thread with a PixelCopy
     * result code once dest is filled or the copy fails.
     */
    public static void requestPixelCopy(Window window, Rect srcRect, Bitmap dest, PixelCopyCallback listener, Handler handler) {
        PixelCopy.request(window, srcRect, dest, listener, handler);
    }

    public static void noop() {
        // NoOp
    }
}

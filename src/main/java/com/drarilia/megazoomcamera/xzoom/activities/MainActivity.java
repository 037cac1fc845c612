/*
 * Runs a camera screen on the camera2 API. It shows a live preview on a TextureView, takes still
 * photos through an ImageReader surface and records video through a MediaRecorder. Zoom is split
 * in two parts: the sensor crop region covers zoom up to the camera's crop limit, and scaling the
 * preview matrix covers the rest. openCamera picks a camera profile, sizes the preview, builds the
 * zoom state and hands the device open to cameraStateCallback on a background handler thread.
 * startCameraSession then creates the session over the preview and photo surfaces, and
 * updatePreviewRequest resends the repeating request whenever the crop changes. The volatile
 * cameraState integer is shared by every action: buttons, watch messages and lifecycle callbacks
 * each check it before touching the device, and closeCamera and stopCameraThread tear things down
 * in a fixed order.
 */
package com.drarilia.megazoomcamera.xzoom.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Range;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.activity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.internal.zzgi;
import com.google.android.gms.wearable.internal.zzgj;
import com.google.android.gms.wearable.internal.zzgm;
import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.views.AutoFitSurfaceView;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import unnamed.AdBanner;
import unnamed.AdManager;
import unnamed.AmplitudeHelper;
import unnamed.AnimationChain;
import app.ui.listeners.AnimatorEndHandler;
import unnamed.ApiCompat;
import unnamed.BaseActivity;
import billing.BillingListener;
import billing.BillingManager;
import config.ProductIds;
import unnamed.CameraStateCallback;
import unnamed.CameraProfile;
import camera.CameraHelper;
import app.ui.listeners.CameraCaptureCallback;
import unnamed.SettingsToggleListener;
import unnamed.ClickListener;
import unnamed.ContextUtils;
import app.ui.listeners.DialogClickListener;
import unnamed.ErrorNotifier;
import unnamed.ImageListener;
import unnamed.InitialPadding;
import app.ui.listeners.GlobalLayoutHandler;
import unnamed.LayoutUtils;
import unnamed.Logger;
import app.ui.listeners.OrientationTracker;
import compat.ActivityCompatHelper;
import permission.PermissionChecker;
import unnamed.PhotoCaptureSession;
import unnamed.PhotoPreview;
import work.cancel.PreferenceStore;
import unnamed.RecordingSession;
import app.ui.listeners.ElapsedTimeCounter;
import unnamed.RenderScriptHolder;
import unnamed.SafeMediaRecorder;
import app.ui.listeners.CaptureSessionHandler;
import unnamed.SoundPlayer;
import unnamed.SoundStream;
import unnamed.TaskRunnable;
import app.ui.listeners.SurfaceTextureHandler;
import app.ui.listeners.TouchListener;
import unnamed.UiRunnable;
import unnamed.ViewAnimatorRegistry;
import unnamed.ViewInsets;
import unnamed.ViewUpdateListener;
import unnamed.ZoomRepeater;
import unnamed.ZoomState;

public class MainActivity extends BaseActivity implements BillingListener, MessageClient.OnMessageReceivedListener {

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult. The
     * value 512 is also compared as a literal in onActivityResult, where it triggers a forced
     * refresh of the pro state.
     */
    final static int REQUEST_RECORDING = 512;
    final static int REQUEST_STORAGE_PHOTO = 1024;
    final static int REQUEST_STORAGE_VIDEO = 2048;
    /**
     * Dialog ids for showDialog and onCreateDialog. Each value from 0 to 9 is used once, so the
     * switch in onCreateDialog can tell them apart.
     */
    final static int DIALOG_MUTE_ASKPERMISSION = 0;
    final static int DIALOG_MUTE_TOSETTINGS = 1;
    final static int DIALOG_SHOW_MUTE_OPTIONS = 2;
    final static int DIALOG_STORAGE_PHOTO_ASKPERMISSION = 4;
    final static int DIALOG_STORAGE_PHOTO_TOSETTINGS = 5;
    final static int DIALOG_STORAGE_VIDEO_ASKPERMISSION2 = 6;
    final static int DIALOG_STORAGE_VIDEO_ASKPERMISSION = 7;
    final static int DIALOG_STORAGE_VIDEO_TOSETTINGS = 8;
    final static int DIALOG_RATE = 9;
    final static int DIALOG_5SEC_WARNING = 3;
    public static final int ZERO_VALUE;

    static {
        ZERO_VALUE = 0;
    }

    /**
     * TextureView subclass holding the preview. openCamera writes the chosen preview size into its
     * videoWidth and videoHeight and requests a layout when they change.
     */
    public AutoFitSurfaceView previewSurfaceView;
    /**
     * Repeat-on-hold helpers for the two zoom buttons. onStop removes their pending repeat task
     * and clears their repeating flag, so no zoom step fires while the activity is stopped.
     */
    public ZoomRepeater zoomMinusRepeater, zoomPlusRepeater;
    public int lastFrameIndex;

    // 1 initial, 2 opening, 3 previewing, 4 closing, 5 closed, 6 capturing, 7 recording
    public volatile int cameraState = 1;
    public OrientationTracker orientationListener;
    /**
     * openCamera(null) fills front, back and external by facing 0, 1 and 2; the external one only
     * on API 23 and above. A null entry means that facing has no camera, which cycleCamera and the
     * switch-button visibility check both rely on. currentCamera is the profile whose id is opened
     * and whose settings keys are read.
     */
    public CameraProfile frontCamera, backCamera, externalCamera, currentCamera;
    public PreferenceStore preferences;

    /**
     * Reloaded from preferences on every onResume. isLegacyMode switches the photo reader from
     * YUV_420_888 to JPEG, and the two tip flags make each tooltip appear only once across
     * launches.
     */
    public boolean isLegacyMode, isZoomTipShown, isProTipShown;
    /**
     * One-shot flag read in openCamera: when set, it is cleared and the preview transform is
     * reapplied for the new zoom state.
     */
    public boolean needsTransformReset;
    public SoundPlayer soundPlayer;
    public AudioManager audioManager;
    /**
     * Recreated in every openCamera call with the preview view and the current zoom state.
     * closeCamera stops it if it is recording, releases it and sets it to null.
     */
    public RecordingSession videoRecorder;
    /**
     * Created in startCameraSession and owns the ImageReader and its handler thread. closeCamera
     * quits that thread, closes the reader and drops the object.
     */
    public PhotoCaptureSession photoCapture;

    /**
     * Set from BillingManager.isPurchased in refreshProState. It hides the pro button, is passed
     * to getMaxZoom, and decides whether ads are handled and whether the five-second recording
     * task is scheduled.
     */
    public boolean isProVersion;
    public boolean isRecordingIndicatorShown;
    /**
     * Two recording-time labels. Recording start shows the portrait one when the device is near 0
     * or 180 degrees and the landscape one otherwise, and hideRecordingIndicator hides both.
     */
    public TextView recordingTimePortrait;
    public TextView recordingTimeLandscape;

    public View[] controlViews;
    /**
     * Only resetZoom creates this animator. zoomIn and zoomOut return early while it runs, so a
     * button step never fights the reset animation.
     */
    public ValueAnimator zoomAnimator;
    public long lastZoomAnimationTime = System.currentTimeMillis();
    public Balloon zoomTooltip, proTooltip;
    public ElapsedTimeCounter recordingTimer;

    /**
     * Holds the thumbnail view. Its thumbnailSize, times ZOOM_TAP_MULTIPLIER, sets the height of
     * the bitmaps made by takePhoto and of the recorder's preview frames.
     */
    public PhotoPreview photoPreviewHolder;

    public ImageView zoomMinusButton, zoomPlusButton;
    public TextView zoomValueText;
    public ImageView takePhotoButton, switchCameraButton;
    public ImageView recordVideoButton;
    public ImageView switchAnimationView;
    public ImageView proButton;

    /**
     * isSwitchingCamera is set at the start of switchToCamera and blocks photo, recording, zoom
     * and further cycling while true. isDigitalZoomActive records whether the preview is currently
     * scaled, so applyZoom can act only when that mode changes.
     */
    public boolean isSwitchingCamera;
    public boolean isAutoFocusLocked;
    public boolean isPreviewFrozen;
    public boolean isTransitionActive;
    public boolean isDigitalZoomActive;
    public final int[] recordButtonDrawables = { R.drawable.record_stop_button, R.drawable.record_anim_1of3_button,
            R.drawable.record_anim_2of3_button, R.drawable.record_anim_3of3_button, R.drawable.record_button };
    public boolean isPaused;
    public boolean isZoomRequested;
    /**
     * displayOrientation is 1 or 2, set in onCreate from the natural orientation of the display.
     * deviceOrientation holds degrees from the orientation listener, or ORIENTATION_UNKNOWN, which
     * takePhoto checks for.
     */
    public int displayOrientation;
    public int deviceOrientation;
    /**
     * Upper bound for zoomFactor, worked out in openCamera from the saved value and the camera
     * profile's limit, and recomputed by refreshProState after a purchase.
     */
    public float maxZoom;

    public MainActivity() {
    }

    public final SurfaceTextureHandler surfaceTextureListener = new SurfaceTextureHandler(this);

    public final CameraStateCallback cameraStateCallback = new CameraStateCallback(this);

    @Override
    public final void onMessageReceived(MessageEvent messageEvent) {
        switch (messageEvent.getPath()) {
            case "/camera_switch" -> cycleCamera();
            case "/toggle_record" -> toggleRecording();
            case "/take_photo" -> takePhoto();
            case "/zoom_minus" -> zoomOut();
            case "/zoom_plus" -> zoomIn();
            case "/zoom_reset" -> resetZoom();
        }

    }

    /**
     * Passed to each new RecordingSession in openCamera, which uses it to report start and stop
     * failures.
     */
    public final ErrorNotifier errorNotifier = new ErrorNotifier(this, 7);

    /**
     * The flag is cleared before hideIndicatorTask is posted. Any pending copy is removed first,
     * so at most one instance is queued. Both time labels are hidden, because the caller may not
     * know which one recording start made visible.
     */
    public final void hideRecordingIndicator() {
        isRecordingIndicatorShown = false;
        mainHandler.removeCallbacks(hideIndicatorTask);
        mainHandler.post(hideIndicatorTask);

        if (recordingTimer != null) {
            recordingTimer.cancel();
        }

        recordingTimePortrait.setVisibility(View.INVISIBLE);
        recordingTimeLandscape.setVisibility(View.INVISIBLE);

        AmplitudeHelper.setLabel(this, "-", false);
    }

    /**
     * Posted both when recording starts and by hideRecordingIndicator, each time after
     * isRecordingIndicatorShown has been set and any earlier pending copy removed.
     */
    public final TaskRunnable hideIndicatorTask = new TaskRunnable(this, 20);

    /**
     * The label shows crop ratio plus extra preview zoom, which applyZoom and openCamera keep
     * equal to zoomFactor. For example, ratio 4 and extraZoom 2.5 give "6.5x". Locale.ENGLISH
     * keeps the decimal point a dot on every device locale.
     */
    public final void updateZoomLabel() {
        String label = String.format(Locale.ENGLISH, "%.1fx", zoomState.ratio + zoomState.extraZoom);
        AmplitudeHelper.setLabel(this, label, videoRecorder != null && videoRecorder.isRecording);
        zoomValueText.setText(label);
    }

    public Size captureSize;
    /**
     * Scales thumbnailSize into the height of the thumbnail bitmap in takePhoto and of the
     * recorder's frame height; for example, 200 gives 300 pixels.
     */
    private final float ZOOM_TAP_MULTIPLIER = 1.5f;
    /**
     * Builds a crop rectangle centred on the sensor's active array, shrunk by 1/ratio on each
     * axis. For a 4000x3000 array at ratio 2: centre (2000,1500), half sizes 1000 and 750, giving
     * Rect(1000,750,3000,2250). Only ratio is used here; extraZoom is handled by the preview
     * matrix. At ratio 1 or below the whole array is used. intersect keeps the rectangle inside
     * the array after integer rounding.
     */
    public final void applyCropRegion(CaptureRequest.Builder builder) {
        CaptureRequest.Key<Rect> key = CaptureRequest.SCALER_CROP_REGION;
        CameraProfile camera = zoomState.camera;

        Rect zoomedRegion;
        if (zoomState.ratio > 1.0f) {
            int cx = camera.activeArraySize.width() / 2;
            int cy = camera.activeArraySize.height() / 2;

            int dx = (int) (camera.activeArraySize.width() * 0.5f / zoomState.ratio);
            int dy = (int) (camera.activeArraySize.height() * 0.5f / zoomState.ratio);

            zoomedRegion = new Rect(cx - dx, cy - dy, cx + dx, cy + dy);
            zoomedRegion.intersect(camera.activeArraySize);
        } else {
            zoomedRegion = new Rect(0, 0, camera.activeArraySize.width(), camera.activeArraySize.height());
        }
        builder.set(key, zoomedRegion);
    }

    /**
     * When the zoom state says the preview is scaled, the view gets a matrix that scales it about
     * its centre by getPreviewScale. Otherwise the transform is cleared back to identity. Scaling
     * is skipped until previewSize is known.
     */
    public final void applyPreviewTransform() {
        boolean isScaled = zoomState.isPreviewScaled();
        TextureView view = previewSurfaceView;
        if (isScaled) {
            if (view != null && previewSize != null) {
                float scale = zoomState.getPreviewScale();
                float width = previewSurfaceView.getWidth();
                float height = previewSurfaceView.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale, width / 2.0f, height / 2.0f);
                previewSurfaceView.setTransform(matrix);
            }
            return;
        }
        view.setTransform(null);
    }

    /**
     * Splits zoomFactor into a sensor crop ratio, capped at the camera's crop limit, and extraZoom
     * for the rest. With a limit of 4: zoom 3 gives ratio 3 and extra 0; zoom 6 gives ratio 4 and
     * extra 2. Once zoom passes the limit, ratio stays pinned at it, so in the scaled branch the
     * repeating request is resent only on entering scaled mode, while the matrix is updated on
     * every step. In the unscaled branch the crop changes, so the request is always resent, and
     * the matrix is reset only when leaving scaled mode.
     */
    public final void applyZoom() {
        ZoomState state = zoomState;
        float zoom = zoomFactor;
        CameraProfile camera = state.camera;
        // Crop on the sensor as far as possible, scale the preview for the rest
        if (zoom <= camera.getMaxCropZoom()) {
            state.ratio = zoom;
            state.extraZoom = 0.0f;
        } else {
            state.ratio = camera.getMaxCropZoom();
            state.extraZoom = zoom - state.ratio;
        }
        if (zoomState.isPreviewScaled()) {
            applyPreviewTransform();
            if (!isDigitalZoomActive) {
                isDigitalZoomActive = true;
                updatePreviewRequest();
            }
        } else {
            if (isDigitalZoomActive) {
                isDigitalZoomActive = false;
                applyPreviewTransform();
            }
            updatePreviewRequest();
        }
        updateZoomLabel();
    }

    /**
     * Time of the last accepted photo. takePhoto ignores calls within 500 ms of it.
     */
    public long lastCaptureTime;
    public int captureCounter;

    /**
     * Created in startCameraSession: the builder targets only previewSurface, and photoSurface is
     * added per capture in takePhoto. closeCamera closes the session and device first and only
     * then releases the surfaces.
     */
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder previewRequestBuilder;
    public Surface photoSurface, previewSurface;
    public Size previewSize;

    /**
     * Removed from uiHandler and cleared in onPause so it cannot run after the activity leaves the
     * foreground.
     */
    public UiRunnable pendingHideTask;
    public CameraDevice cameraDevice;
    /**
     * The background thread is created lazily in openCamera, and its handler receives the camera
     * device callbacks. stopCameraThread quits it, but only once the camera is closing or closed.
     */
    public HandlerThread cameraThread;
    public Handler cameraHandler;
    /**
     * Main-looper handler. The five-second task is posted here with the recorder as token, so
     * removeCallbacksAndMessages(recorder) in stopRecording and closeCamera cancels exactly that
     * task.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by openCamera to a one-count latch when the preview view had to re-layout for a new
     * preview size, and to null when the size was already right.
     */
    public CountDownLatch surfaceSizeLatch;

    /**
     * Returns at once if already closing (4) or closed (5), so repeated calls do nothing. Teardown
     * order is: session, then device, then surfaces, then the reader and its thread, then the
     * recorder. Each risky call has its own catch, so one failure does not skip the later
     * releases, and the state always ends at 5.
     */
    public final void closeCamera() {
        if (cameraState == 4 || cameraState == 5) {
            return;
        }
        cameraState = 4; // Prevent new opens

        try {

            // Pending captures are aborted before close so in-flight requests are dropped rather
            // than delivered to surfaces that are about to be released.
            if (captureSession != null) {
                try {
                    captureSession.abortCaptures();
                } catch (Throwable ignored) {
                }
                try {
                    captureSession.close();
                } catch (Throwable ignored) {
                }
                captureSession = null;
            }

            if (cameraDevice != null) {
                try {
                    cameraDevice.close();
                } catch (Exception ignored) {
                }
                cameraDevice = null;
            }

            // Release surfaces after the session is gone
            if (photoSurface != null) {
                photoSurface.release();
                photoSurface = null;
            }
            if (previewSurface != null) {
                previewSurface.release();
                previewSurface = null;
            }

            // quitSafely lets image callbacks already queued on the reader thread finish, and join
            // waits at most 500 ms so closing never blocks for long.
            if (photoCapture != null) {
                HandlerThread readerThread = photoCapture.readerThread;
                if (readerThread != null) {
                    readerThread.quitSafely();
                    try {
                        photoCapture.readerThread.join(500L);
                    } catch (Exception ignored) {
                    }
                    photoCapture.readerThread = null;
                    photoCapture.readerHandler = null;
                }
                ImageReader imageReader = photoCapture.imageReader;
                if (imageReader != null) {
                    imageReader.close();
                    photoCapture.imageReader = null;
                }
                photoCapture = null;
            }

            // A recording still running at close is stopped, reset and released here. Its
            // five-second UI task, keyed by the recorder, is removed before the session itself is
            // released.
            if (videoRecorder != null) {
                if (videoRecorder.isRecording) {
                    try {
                        videoRecorder.mediaRecorder.stop();
                        videoRecorder.mediaRecorder.reset();
                        videoRecorder.mediaRecorder.release();
                    } catch (Exception ignored) {
                    }
                    videoRecorder.isRecording = false;
                }
                uiHandler.removeCallbacksAndMessages(videoRecorder);
                videoRecorder.release();
                videoRecorder = null;
            }

        } catch (Exception ignored) {
        }

        // runOnUiThread makes this UI work run on the main thread, whichever thread called
        // closeCamera.
        runOnUiThread(new UiRunnable(this, 3));

        // State 5 is set only after every resource is released. onResume reopens only from 5,
        // while a request during state 4 just sets isReopenPending.
        cameraState = 5;
    }

    /**
     * Set when an open is asked for while the camera is still closing, and cleared in onPause so a
     * pending reopen does not outlive the foreground.
     */
    public boolean isReopenPending;
    public float cameraScale;
    public ZoomState zoomState;
    /**
     * Total requested zoom. It starts at 1.0, moves in 0.5 steps and is kept between 1.0 and
     * maxZoom; openCamera clamps it again for the new camera.
     */
    public float zoomFactor = 1.0f;

    /**
     * Needs cameraDevice open, and previewSize and captureSize set by openCamera. If the texture
     * is not ready yet it returns without a session. The texture's buffer size is set to
     * previewSize so the camera output matches the chosen size. Any exception shows the error,
     * finishes the activity and closes the camera.
     */
    public final void startCameraSession() {
        try {
            SurfaceTexture texture = previewSurfaceView.getSurfaceTexture();
            if (texture == null)
                return;

            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            previewSurface = new Surface(texture);

            // The reader format follows the legacy setting; openCamera uses the same test when it
            // chooses captureSize, so the reader size and format agree.
            int iformat = isLegacyMode ? ImageFormat.JPEG : ImageFormat.YUV_420_888;
            photoCapture = new PhotoCaptureSession(this, zoomState, captureSize, iformat, currentCamera,
                    new ImageListener(this));
            photoSurface = photoCapture.imageReader.getSurface();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApiCompat.checkOutputConfiguration();
                OutputConfiguration previewOutputConfig = new OutputConfiguration(previewSurface);
                previewOutputConfig.setStreamUseCase(CameraMetadata.SCALER_AVAILABLE_STREAM_USE_CASES_PREVIEW);
                ApiCompat.checkOutputConfiguration();
                OutputConfiguration photoOutputConfig = new OutputConfiguration(photoSurface);
                photoOutputConfig.setStreamUseCase(CameraMetadata.SCALER_AVAILABLE_STREAM_USE_CASES_STILL_CAPTURE);
            }

            // The preview request gets the same control settings as photo captures. Its crop is
            // added later by updatePreviewRequest.
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            applyCaptureSettings(previewRequestBuilder);
            previewRequestBuilder.addTarget(previewSurface);

            CaptureSessionHandler sessionStateCallback = new CaptureSessionHandler(this);

            // Both surfaces are declared at session creation so later photo captures can target
            // photoSurface without rebuilding the session. A null handler makes camera2 deliver
            // the session callbacks on the calling thread's looper.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, photoSurface), sessionStateCallback, null);
        } catch (Exception e) {
            showCameraError();
            closeCamera();
        }
    }

    /**
     * Reapplies the current crop to the shared preview builder and replaces the repeating request,
     * so each zoom change reaches the sensor. Does nothing before a device exists. On failure the
     * error is shown; closing is posted to the camera thread when there is one, and otherwise
     * closeCamera runs directly.
     */
    public final void updatePreviewRequest() {
        if (cameraDevice == null)
            return;

        try {
            applyCropRegion(previewRequestBuilder);
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), new CameraCaptureCallback(this, 0), null);
        } catch (Exception e) {
            showCameraError();
            if (cameraHandler != null) {
                cameraHandler.post(new UiRunnable(this, 6));
            } else {
                closeCamera();
            }
        }
    }

    /**
     * Shows a short toast and finishes the activity. Callers still do their own teardown after
     * this returns.
     */
    public final void showCameraError() {
        Toast.makeText(this, "Camera not available. Try again later.", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Crossfades over 250 ms: the blurred snapshot fades out while the preview fades back in. The
     * end handler is attached to the snapshot's animation.
     */
    public final void finishSwitchAnimation() {
        switchAnimationView.animate().alpha(0.0f).setDuration(250L).setListener(new AnimatorEndHandler(this, 2));
        previewSurfaceView.animate().alpha(1.0f).setDuration(250L);
    }

    @Override
    public final void onPending(String responseCode) {
    }

    @Override
    public final void onProductsLoaded() {
    }

    /**
     * Only the first in-app and first subscription product ids count. If nothing is purchased,
     * cameraOnStart is turned off, and onCreate reads that flag to decide whether to connect
     * billing at launch.
     */
    @Override
    public final void onPurchaseError(int responseCode, String sku) {
        if (sku.equals(ProductIds.inAppIds[0]) || sku.equals(ProductIds.subscriptionIds[0])) {
            if (!billingHelper.isPurchased()) {
                preferences.putBoolean("MegaZoomCamera.cameraOnStart", false);
            }
        }
    }

    /**
     * Reads purchase status from the BillingManager singleton and shows the pro button only for
     * non-pro users. With forceReset on a pro user, the stored per-camera max zoom is reset to -1
     * so openCamera recomputes it, and maxZoom is raised to the pro limit at once.
     */
    public final void refreshProState(boolean forceReset) {
        BillingManager helper = BillingManager.getInstance(this, ProductIds.inAppIds, ProductIds.subscriptionIds);
        isProVersion = helper.isPurchased();
        proButton.setVisibility(isProVersion ? View.GONE : View.VISIBLE);
        if (forceReset && isProVersion && currentCamera != null) {
            SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
            editor.putFloat("MegaZoomCamera.maxzoom" + currentCamera.cameraId, -1.0f);
            editor.apply();
            maxZoom = currentCamera.getMaxZoom(isProVersion);
        }
    }

    @Override
    public final void onPendingState(String productId, boolean isVerified) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 512) {
            refreshProState(true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        activity.onCreate(this);

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Lays the content out behind the system bars. Below API 35 the status and navigation bars
        // are made transparent here. The XML padding is recorded and handed to the inset listener,
        // which can then build on it.
        ContextUtils.setDecorFitsSystemWindows(window, false);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT < 35) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Get the root view of the layout
        View mainView = findViewById(R.id.root_view);
        // Grab the initial padding from your XML
        int initialLeft = mainView.getPaddingLeft();
        int initialTop = mainView.getPaddingTop();
        int initialRight = mainView.getPaddingRight();
        int initialBottom = mainView.getPaddingBottom();
        InitialPadding initialPadding = new InitialPadding(initialLeft, initialTop, initialRight, initialBottom, 0);
        WeakHashMap animatorMap = ViewAnimatorRegistry.animators;
        ViewInsets.setListener(mainView, initialPadding);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        preferences = PreferenceStore.getInstance(this);

        previewSurfaceView = (AutoFitSurfaceView) findViewById(R.id.textureView);
        switchAnimationView = (ImageView) findViewById(R.id.switch_camera_animation_view);
        zoomMinusButton = (ImageView) findViewById(R.id.button_zoom_minus);
        zoomPlusButton = (ImageView) findViewById(R.id.button_zoom_plus);
        zoomValueText = (TextView) findViewById(R.id.tv_zoomvalue);

        takePhotoButton = (ImageView) findViewById(R.id.takephoto);
        switchCameraButton = (ImageView) findViewById(R.id.switchcamera);
        recordVideoButton = (ImageView) findViewById(R.id.recordVideo);
        recordingTimePortrait = (TextView) findViewById(R.id.recording_time_portrait);
        recordingTimeLandscape = (TextView) findViewById(R.id.recording_time_landscape);
        proButton = (ImageView) findViewById(R.id.button_proversion);

        previewSurfaceView.setSurfaceTextureListener(surfaceTextureListener);
        zoomMinusRepeater = new ZoomRepeater(zoomMinusButton, new ClickListener(this, 0));
        zoomPlusRepeater = new ZoomRepeater(zoomPlusButton, new ClickListener(this, 1));
        PhotoPreview preview = new PhotoPreview(3);
        preview.lastSize = new Size(0, 0);
        preview.previewView = (ImageView) findViewById(R.id.photo_preview);
        photoPreviewHolder = preview;
        takePhotoButton.setOnClickListener(new ClickListener(MainActivity.this, 2));
        recordVideoButton.setOnClickListener(new ClickListener(MainActivity.this, 3));
        switchCameraButton.setOnClickListener(new ClickListener(MainActivity.this, 4));
        ((ImageView) photoPreviewHolder.previewView).setOnClickListener(new ClickListener(MainActivity.this, 5));
        zoomValueText.setOnClickListener(new ClickListener(MainActivity.this, 6));

        settingsButton = (ImageView) findViewById(R.id.button_settings);
        settingsButton.setOnClickListener(new ClickListener(MainActivity.this, 7));
        proButton.setOnTouchListener(new TouchListener(MainActivity.this, 2));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        soundPlayer = new SoundPlayer();
        soundPlayer.loadSound(0);
        soundPlayer.loadSound(2);
        soundPlayer.loadSound(3);

        // initialRotation becomes 2 when the display's natural orientation is landscape, that is,
        // rotation 0 or 180 with a landscape configuration, or 90 or 270 with a portrait one.
        // Otherwise it is 1. It stays 0 if no WindowManager is returned.
        int initialRotation = 0;
        android.view.WindowManager wm = (android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            int rotation = wm.getDefaultDisplay().getRotation();
            int orientation = getResources().getConfiguration().orientation;

            boolean isNaturalLandscape = ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && orientation == Configuration.ORIENTATION_LANDSCAPE) ||
                    ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                            && orientation == Configuration.ORIENTATION_PORTRAIT);

            if (isNaturalLandscape) {
                initialRotation = 2;
            } else {
                initialRotation = 1;
            }
        }
        displayOrientation = initialRotation;

        orientationListener = new OrientationTracker(this, this);

        // One RenderScript context is created per process and kept in a static holder.
        // switchToCamera uses it for the blur and returns early if it is missing.
        if (RenderScriptHolder.instance == null) {
            RenderScriptHolder.instance = new RenderScriptHolder();
            RenderScriptHolder.instance.renderScript = RenderScript.create(this);
        }

        zoomTooltip = new Balloon.Builder(this)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.BOTTOM)
                .setArrowPosition(0.5f)
                .setWidth(Integer.MIN_VALUE)
                .setHeight(Integer.MIN_VALUE)
                .setPadding(7)
                .setTextSize(18f)
                .setCornerRadius(4f)
                .setAlpha(0.9f)
                .setText(getResources().getString(R.string.cameraview_tooltip_presszoom))
                .setTextColor(Color.WHITE)
                .setBackgroundColor(Color.parseColor("#7D85E8"))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setAutoDismissDuration(3000L)
                .build();
        controlViews = new View[] { settingsButton, zoomMinusButton, zoomPlusButton, takePhotoButton, switchCameraButton,
                recordVideoButton, zoomValueText, proButton };
        // The layout listener runs once views have sizes. Until then the main controls below are
        // kept invisible.
        findViewById(R.id.root_view).getViewTreeObserver()
                .addOnGlobalLayoutListener(new GlobalLayoutHandler(MainActivity.this, 4));
        // Billing is connected at start only when cameraOnStart is stored as true. Otherwise
        // billingHelper stays null, which onResume and onDestroy both check before using it.
        if (preferences.sharedPreferences.getBoolean("MegaZoomCamera.cameraOnStart", false)) {
            BillingManager helper = BillingManager.getInstance(this, ProductIds.inAppIds, ProductIds.subscriptionIds);
            billingHelper = helper;
            helper.listener = this;
            helper.connect();
        }
        refreshProState(false);

        // don't show controls until layout calculated
        settingsButton.setVisibility(View.INVISIBLE);
        takePhotoButton.setVisibility(View.INVISIBLE);
        recordVideoButton.setVisibility(View.INVISIBLE);
        switchCameraButton.setVisibility(View.INVISIBLE);
        // Inputs for the rate dialog in stopRecording. A ratedTime of -1, the default, keeps the
        // dialog from ever showing, and appStartTime defaults to 0.
        ratedTime = preferences.sharedPreferences.getLong("MegaZoomCamera.ratedTime", -1L);
        isRated = preferences.sharedPreferences.getBoolean("MegaZoomCamera.rated", false);
        appStartTime = preferences.sharedPreferences.getLong("MegaZoomCamera.appStartTime", 0L);
        megaphotoCount = preferences.sharedPreferences.getInt("MegaZoomCamera.megaphoto.taken", 0);
    }

    @Override
    public final Dialog onCreateDialog(int id) {

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        switch (id) {
            case DIALOG_MUTE_ASKPERMISSION -> {
                b.setTitle(R.string.permission_recordaudio_title);
                b.setMessage(R.string.permission_recordaudio_msg);
                b.setPositiveButton(R.string.dialog_ok, new DialogClickListener(MainActivity.this, 8));
                b.setNegativeButton(R.string.permission_recordnoaudio, new DialogClickListener(MainActivity.this, 0));
                return b.create();
            }
            case DIALOG_STORAGE_PHOTO_ASKPERMISSION -> {
                b.setTitle(R.string.permission_write_title);
                b.setMessage(R.string.permission_write_photo_msg);
                b.setPositiveButton(R.string.dialog_ok, new DialogClickListener(MainActivity.this, 4));
                b.setNegativeButton(R.string.dialog_cancel, null);
                return b.create();
            }
            case DIALOG_STORAGE_VIDEO_ASKPERMISSION -> {
                b.setTitle(R.string.permission_write_title);
                b.setMessage(R.string.permission_write_video_msg);
                b.setPositiveButton(R.string.dialog_ok, new DialogClickListener(MainActivity.this, 5));
                b.setNegativeButton(R.string.dialog_cancel, null);
                return b.create();
            }
            case DIALOG_MUTE_TOSETTINGS -> {
                b.setTitle(R.string.permission_recordaudio_title);
                b.setMessage(R.string.permission_recordaudio_msg_settings);

                b.setPositiveButton(R.string.dialog_to_settings, new DialogClickListener(MainActivity.this, 1));
                b.setNegativeButton(R.string.permission_recordnoaudio, new DialogClickListener(MainActivity.this, 2));
                return b.create();
            }
            case DIALOG_STORAGE_PHOTO_TOSETTINGS, DIALOG_STORAGE_VIDEO_TOSETTINGS -> {
                b.setTitle(R.string.permission_write_title);
                b.setMessage(
                        id == DIALOG_STORAGE_PHOTO_TOSETTINGS ? R.string.permission_write_photo_msg_settings
                                : R.string.permission_write_video_msg_settings);
                b.setPositiveButton(R.string.dialog_to_settings, new DialogClickListener(MainActivity.this, 6));
                b.setNegativeButton(R.string.dialog_cancel, null);
                return b.create();
            }
            case DIALOG_STORAGE_VIDEO_ASKPERMISSION2 -> {
                b.setTitle(R.string.permission_fallback_title);
                b.setMessage(R.string.permission_write_fallback_msg);
                b.setPositiveButton(R.string.dialog_ok, null);
                return b.create();
            }
            case DIALOG_SHOW_MUTE_OPTIONS -> {
                b.setTitle(R.string.permission_fallback_title);
                b.setMessage(R.string.permission_recordaudio_fallback_msg);
                b.setPositiveButton(R.string.dialog_ok, null);
                b.setNegativeButton(R.string.permission_recordnoaudio, new DialogClickListener(MainActivity.this, 3));
                return b.create();
            }
            case DIALOG_5SEC_WARNING -> {
                LayoutInflater inflater = LayoutInflater.from(this);
                View checkboxLayout = inflater.inflate(R.layout.recording_5sec_why_layout, null);
                TextView msg = (TextView) checkboxLayout.findViewById(R.id.msg);
                String msgText = getString(R.string.dialog_recording_why5sec);

                // The layout string's format placeholder is filled with 5, matching the
                // five-second delay used when recording starts.
                msgText = String.format(msgText, 5);

                msg.setText(msgText);
                CheckBox cb = (CheckBox) checkboxLayout.findViewById(R.id.chkbox_dontshow);
                cb.setOnCheckedChangeListener (new SettingsToggleListener(MainActivity.this, 3)) ;
                b.setTitle(R.string.dialog_recording_why5sec_title);
                b.setIcon(R.mipmap.ic_launcher_round);
                b.setView(checkboxLayout);

                b.setPositiveButton(R.string.dialog_recording_buy_button,
                        new DialogClickListener(MainActivity.this, 7));
                b.setNegativeButton(R.string.dialog_recording_no_button, null);
                return b.create();

            }
            case DIALOG_RATE -> {
                LayoutInflater inflater = LayoutInflater.from(this);
                View layout = inflater.inflate(R.layout.rate_layout, null);
                b.setTitle(R.string.rate_title);
                b.setIcon(R.mipmap.ic_launcher_round);
                b.setView(layout);
                b.setCancelable(false); // Make it non-cancelable

                b.setPositiveButton(R.string.rate_ok, new DialogClickListener(MainActivity.this, 9));
                b.setNegativeButton(R.string.rate_no, null);
                return b.create();

            }
        }
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        preferences.putInt(megaphotoCount, "MegaZoomCamera.megaphoto.taken");

        SoundPlayer player = soundPlayer;
        for (SoundStream stream : player.streams) {
            synchronized (stream) {
                stream.soundId = 0;
                stream.streamId = 0;
            }
        }
        player.soundPool.release();

        if (isTaskRoot()) {
            BillingManager helper = billingHelper;
            if (helper != null) {
                BillingClient client = helper.billingClient;
                if (client.isReady()) {
                    client.endConnection();
                }
                BillingManager.instance = null;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        isPaused = true;
        isReopenPending = false;
        if(!isProVersion) {
            AdBanner b = AdManager.getInstance(MainActivity.this).adsBanner;
            if (b != null) {
                b.isVisible = false;
            }
        }
        if (cameraState == 7) {
            toggleRecording();
        }

        if (cameraHandler != null) {
            cameraHandler.post(new UiRunnable(this, 1));
        } else {
            stopCameraThread();
        }

        if (pendingHideTask != null) {
            uiHandler.removeCallbacks(pendingHideTask);
            pendingHideTask = null;
        }

        // unregister the Wear message listener
        Api wearableApi = Wearable.API;
        GoogleApi<Wearable.WearableOptions> api = new zzgm(this, GoogleApi.Settings.DEFAULT_SETTINGS);
        ListenerHolder.ListenerKey listenerKey = ListenerHolders.createListenerHolder(this, api.getLooper(),
                "MessageListener").getListenerKey();
        AmplitudeHelper.checkNotNull(listenerKey, "Key must not be null");
        api.doUnregisterEventListener(listenerKey, 24007);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_RECORDING -> {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toggleRecording(); // Retry action
                } else {
                    if (ActivityCompatHelper.shouldShowRationale(MainActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        showDialog(DIALOG_MUTE_ASKPERMISSION);
                    } else {
                        showDialog(DIALOG_MUTE_TOSETTINGS);
                    }
                }
            }
            case REQUEST_STORAGE_PHOTO, REQUEST_STORAGE_VIDEO -> {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int msgRes = (requestCode == REQUEST_STORAGE_PHOTO)
                            ? R.string.permission_granted_you_can_take_photos_now
                            : R.string.permission_granted_you_can_record_now;
                    Toast.makeText(MainActivity.this, msgRes, Toast.LENGTH_SHORT).show();
                } else {
                    if (ActivityCompatHelper.shouldShowRationale(MainActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showDialog(requestCode == REQUEST_STORAGE_PHOTO
                                ? DIALOG_STORAGE_PHOTO_ASKPERMISSION
                                : DIALOG_STORAGE_VIDEO_ASKPERMISSION);
                    } else {
                        showDialog(requestCode == REQUEST_STORAGE_PHOTO
                                ? DIALOG_STORAGE_PHOTO_TOSETTINGS
                                : DIALOG_STORAGE_VIDEO_TOSETTINGS);
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        androidx.view.Window.getWindow(this);

        isPaused = false; // mark as active

        if (!isProVersion) {
            AdManager s = AdManager.getInstance(MainActivity.this);
            // show the ad
            s.attach(MainActivity.this);
        }

        if (billingHelper != null) {
            billingHelper.listener = this;
        }

        isSoundEnabled = preferences.sharedPreferences.getBoolean("MegaZoomCamera.sound", true);
        isRecordAudio = preferences.sharedPreferences.getBoolean("MegaZoomCamera.recordaudio", true);
        isLegacyMode = preferences.sharedPreferences.getBoolean("MegaZoomCamera.legacy", false);
        isZoomTipShown = preferences.sharedPreferences.getBoolean("MegaZoomCamera.zoomtip", false);
        isProTipShown = preferences.sharedPreferences.getBoolean("MegaZoomCamera.protip", false);

        if (previewSurfaceView.isAvailable()) {
            if (cameraState == 5) {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera(null);
                } else {
                    finish();
                }
            } else if (cameraState == 4) {

                isReopenPending = true;
            }
        }
        // register the Wear message listener
        Api wearableApi = Wearable.API;
        GoogleApi<Wearable.WearableOptions> api = new zzgm(this, GoogleApi.Settings.DEFAULT_SETTINGS);
        IntentFilter filter = new IntentFilter("com.google.android.gms.wearable.MESSAGE_RECEIVED");
        filter.addDataScheme("wear");
        filter.addDataAuthority("*", null);
        IntentFilter[] filters = { filter };
        ListenerHolder holder = ListenerHolders.createListenerHolder(this, api.getLooper(), "MessageListener");
        api.doRegisterEventListener(RegistrationMethods.builder().withHolder(holder)
                .register(new zzgi(this, holder, filters)).unregister(new zzgj(this)).setMethodKey(24016).build());

    }

    @Override
    public final void onStart() {
        super.onStart();
        orientationListener.enable();
    }

    @Override
    public final void onStop() {
        super.onStop();

        orientationListener.disable();

        ZoomRepeater minusRepeater = zoomMinusRepeater;
        if (minusRepeater != null) {
            ((Handler) minusRepeater.handler).removeCallbacks((TaskRunnable) minusRepeater.repeatTask);
            minusRepeater.isRepeating = false;
        }
        ZoomRepeater plusRepeater = zoomPlusRepeater;
        if (plusRepeater != null) {
            ((Handler) plusRepeater.handler).removeCallbacks((TaskRunnable) plusRepeater.repeatTask);
            plusRepeater.isRepeating = false;
        }
    }

    public long lastRecordToggleTime;
    public boolean isRecordAudio;
    public boolean isSoundEnabled;

    /**
     * Taps within 500 ms of the last accepted toggle are ignored. On API 30 and below, storage
     * permission is requested first. Otherwise recording works only while previewing (3) or
     * recording (7), and not during a camera switch. When audio is enabled, the microphone
     * permission is requested first, and onRequestPermissionsResult retries this method once it is
     * granted. A running recording is stopped with the rate check on; a new one starts only from
     * state 3.
     */
    public final void toggleRecording() {
        // Debouncing: ignore taps within 500ms
        if (System.currentTimeMillis() - lastRecordToggleTime <= 500) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT <= 30) { // 30 == API_LEVEL of the Android R or earlier
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompatHelper.requestPermissions(MainActivity.this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_STORAGE_VIDEO);
                return;
            }
        }

        if (cameraState == 7 || cameraState == 3) {
            if (isSwitchingCamera) {
                return;
            }
            if (isRecordAudio) {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompatHelper.requestPermissions(MainActivity.this,
                            new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_RECORDING);
                    return;
                }
            }

            if (videoRecorder != null) {
                // record last time we tried to take video
                lastRecordToggleTime = System.currentTimeMillis();
                if (videoRecorder.isRecording) {
                    stopRecording(true);
                } else {
                    if (cameraState == 3) {

                        // Rounds the listener's degrees to the nearest multiple of 90: 50 gives
                        // 95/90 = 1, so 90; 330 gives 375/90 = 4, so 360, which the next line
                        // turns into 0.
                        int deviceRotation = (deviceOrientation + 45) / 90 * 90;
                        // Normalize device rotation to 0..270
                        deviceRotation = (deviceRotation + 360) % 360;

                        RecordingSession recorder = videoRecorder;
                        recorder.orientationHint = deviceRotation;
                        // Frame height for the recorder's preview frames, for example
                        // thumbnailSize 200 gives 300 pixels.
                        recorder.frameHeight = (int) (photoPreviewHolder.thumbnailSize * ZOOM_TAP_MULTIPLIER);
                        boolean recordAudio = isRecordAudio;
                        TextureView textureView = recorder.textureView;
                        boolean isSuccess = false;
                        if (!recorder.isRecording) {
                            // Video is sized to the on-screen view, not to the camera preview
                            // size.
                            Size size = new Size(textureView.getWidth(), textureView.getHeight());
                            int width = size.getWidth();
                            // Bit rate is width times height times 24 frames times 0.15. For
                            // example, 1080x1920 gives 2,073,600 × 24 × 0.15 = 7,464,960 bits per
                            // second.
                            int bitRate = (int) (size.getHeight() * width * 24 * 0.15f);
                            SafeMediaRecorder mediaRecorder = new SafeMediaRecorder();
                            recorder.mediaRecorder = mediaRecorder;
                            mediaRecorder.frameProcessor = recorder.zoomState;
                            // Audio source and encoder are set only when audio recording is
                            // enabled. The source must be set before the output format, and the
                            // encoder after it, as MediaRecorder requires.
                            if (recordAudio) {
                                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            }
                            recorder.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                            recorder.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                            if (recordAudio) {
                                recorder.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                            }
                            recorder.mediaRecorder.setVideoFrameRate(24);
                            recorder.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                            recorder.mediaRecorder.setVideoSize(size.getWidth(), size.getHeight());
                            recorder.mediaRecorder.setVideoEncodingBitRate(bitRate);
                            if (recorder.frameHeight != 0) {
                                // Keeps the view's aspect ratio: a 1080x1920 view with frameHeight
                                // 300 gives 1080/1920 × 300 = 168.75, truncated to 168.
                                int frameWidth = (int) ((float) size.getWidth() / size.getHeight() * recorder.frameHeight);
                                recorder.mediaRecorder.previewSize = new Size(frameWidth, recorder.frameHeight);
                            }
                            recorder.mediaRecorder.setOrientationHint(recorder.orientationHint);
                            // A new timestamped "VID" mp4 item is inserted and opened for writing.
                            // Its Uri and descriptor are kept on the recorder so stopRecording can
                            // close the file and update the item.
                            Uri uri = LayoutUtils.insertMediaRecord(this, LayoutUtils.buildTimestampedFileName("VID", "mp4"), size, true);
                            recorder.videoUri = uri;
                            if (uri != null) {
                                ParcelFileDescriptor descriptor = null;
                                try {
                                    descriptor = getContentResolver().openFileDescriptor(uri, "w");
                                } catch (FileNotFoundException ignored) {
                                }
                                recorder.videoFileDescriptor = descriptor;
                                if (descriptor != null) {
                                    recorder.mediaRecorder.setOutputFile(descriptor.getFileDescriptor());
                                    recorder.mediaRecorder.setOnErrorListener(recorder.errorListener);
                                    SafeMediaRecorder preparedRecorder = recorder.mediaRecorder;
                                    preparedRecorder.textureView = textureView;
                                    try {
                                        // prepare must come before start. Any exception leaves
                                        // isSuccess false, so the code below reports the error and
                                        // releases the recorder.
                                        preparedRecorder.prepare();
                                        recorder.mediaRecorder.start();
                                        recorder.startTime = System.currentTimeMillis();
                                        recorder.isRecording = true;
                                        isSuccess = true;
                                    } catch (Exception ignored) {
                                    }
                                } else {
                                    new Exception("mCurrentVideoFileDescriptor is null");
                                }
                            } else {
                                new Exception("mCurrentVideoFileUri is null");
                            }
                        }
                        // On success the state becomes recording (7) and the start sound plays at
                        // the music stream's volume fraction, for example 5 of 15 gives about
                        // 0.33.
                        if (isSuccess) {
                            cameraState = 7;
                            if (isSoundEnabled) {
                                soundPlayer.play((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                                        / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 2);
                            }
                            isRecordingIndicatorShown = true;
                            mainHandler.removeCallbacks(hideIndicatorTask);
                            mainHandler.post(hideIndicatorTask);
                            // Buckets the device angle: 45–134 gives 90, 135–224 gives 180,
                            // 225–314 gives 270, and anything else, including unknown, gives 0. 0
                            // and 180 show the portrait time label; 90 and 270 show the landscape
                            // one.
                            int rotation = 90;
                            int orientation = deviceOrientation;
                            if (orientation < 315 && orientation >= 45) {
                                if (orientation >= 135) {
                                    rotation = orientation < 225 ? 180 : 270;
                                }
                            } else {
                                rotation = 0;
                            }

                            if (rotation == 0 || rotation == 180) {
                                recordingTimePortrait.setVisibility(View.VISIBLE);
                            } else {
                                recordingTimeLandscape.setVisibility(View.VISIBLE);
                            }

                            recordingTimer = new ElapsedTimeCounter(MainActivity.this);
                            recordingTimer.start();

                            AmplitudeHelper.setLabel(this, "-", true);
                            if (!isProVersion) {
                                int FIVE_SECONDS_IN_MILLISECONDS = 5000;
                                // show dialog after 5 second of recording
                                // For non-pro users, a UI task is scheduled 5 s after recording
                                // starts. Its token is the recorder: stopping this recording
                                // removes it, so it never stops a later one.
                                uiHandler.postAtTime(new UiRunnable(MainActivity.this, 7), recorder,
                                        SystemClock.uptimeMillis() + FIVE_SECONDS_IN_MILLISECONDS);
                            }
                            return; // Success exit
                        }
                        // Failure path: the error is reported through the recorder's notifier and
                        // the recorder is released, while cameraState stays at previewing (3).
                        ErrorNotifier notifier = recorder.errorNotifier;
                        if (notifier != null) {
                            notifier.showError(R.string.error_start_recording_video);
                        }
                        recorder.release();
                    }
                }
            }
        }
    }

    /**
     * Moves to the next available camera in ProductIds.cameraOrder after the current facing, wrapping around
     * and skipping facings that have no profile. If no other camera exists, nothing happens.
     */
    public final void cycleCamera() {
        if (cameraState != 7 && cameraState != 3
                || isSwitchingCamera) {
            return;
        }
        int index = -1;
        for (int i = 0; i < ProductIds.cameraOrder.length; i++) {
            if (ProductIds.cameraOrder[i] == currentCamera.facing) {
                index = i;
                break;
            }
        }
        int size = ProductIds.cameraOrder.length;
        // Starting i at 1 skips the current camera. For an order of length 3 with the current
        // camera at index 1, positions 2 and then 0 are tried, and the first one with a profile
        // wins.
        for (int i = 1; i < size; i++) {
            // If the current facing is missing from cameraOrder, index stays -1 and the search
            // starts at position 0.
            int nextIndex = (index + i) % size;
            int facing = ProductIds.cameraOrder[nextIndex];
            if (facing == CameraCharacteristics.LENS_FACING_EXTERNAL && externalCamera != null) {
                switchToCamera(externalCamera);
                return;
            }
            if (facing == CameraCharacteristics.LENS_FACING_BACK && backCamera != null) {
                switchToCamera(backCamera);
                return;
            }
            if (facing == CameraCharacteristics.LENS_FACING_FRONT && frontCamera != null) {
                switchToCamera(frontCamera);
                return;
            }
        }
    }

    /**
     * Returns at once if the preview texture is gone. The new facing is saved so the next
     * openCamera(null) starts with it, and a running recording is stopped without the rate check.
     * A blurred snapshot of the old preview covers the screen while the camera changes, and the
     * collapse animation's end handler continues the chain that carries the chosen profile.
     */
    public final void switchToCamera(CameraProfile campref) {
        if (!previewSurfaceView.isAvailable()) {
            return;
        }
        isSwitchingCamera = true;
        int facing = campref.facing;
        preferences.putInt(facing, "MegaZoomCamera.lastFacingType");

        // Stop current recording
        if (cameraState == 7 && videoRecorder.isRecording) {
            stopRecording(false);
        }

        int scale = 4;
        // The snapshot is taken at a quarter of the view size, so a 1080x2340 view gives 270x585.
        // The blur then touches far fewer pixels.
        Bitmap oldBitmap = previewSurfaceView.getBitmap(previewSurfaceView.getWidth() / scale,
                previewSurfaceView.getHeight() / scale);
        RenderScriptHolder holder = RenderScriptHolder.instance;
        if (holder == null) {
            Logger.warn("BlurKit not initialized!");
            return;
        }
        RenderScript rs = (RenderScript) holder.renderScript;

        Allocation input = Allocation.createFromBitmap(rs, oldBitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());

        // Blur settings
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // Radius 20 is within the 25 maximum that ScriptIntrinsicBlur accepts; the blur runs in
        // place on the snapshot bitmap.
        script.setRadius(20f);

        // Apply blur operation from input to output
        script.setInput(input);
        script.forEach(output);

        // Copy processed data back into the result bitmap
        output.copyTo(oldBitmap);
        // The RenderScript allocations and script are destroyed right after the copy. Only the
        // bitmap remains, and it is shown in the animation view.
        input.destroy();
        output.destroy();
        script.destroy();
        isTransitionActive = false;
        isPreviewFrozen = false;
        switchAnimationView.setImageBitmap(oldBitmap);
        switchAnimationView.setVisibility(View.VISIBLE);
        switchAnimationView.setAlpha(1.0f);
        // Preview alpha goes to 0 here and comes back to 1 in finishSwitchAnimation.
        previewSurfaceView.setAlpha(0.0f);
        // Collapse the blurred snapshot (scaleY 1 → 0)
        AnimationChain chain = new AnimationChain(5, switchAnimationView,
                new AnimationChain(15, MainActivity.this, campref, false));
        ObjectAnimator shrink = ObjectAnimator.ofFloat(switchAnimationView, "scaleY", 1f, 0f);
        shrink.setDuration(150);
        shrink.setInterpolator(new AccelerateDecelerateInterpolator());
        shrink.addListener(new AnimatorEndHandler(chain, 1));
        shrink.start();
    }

    /**
     * Calls within 500 ms of the last accepted photo are ignored. Permission and state checks come
     * before lastCaptureTime is updated, so a rejected call does not reset the debounce. Capture
     * runs only while previewing or recording, and not during a camera switch.
     */
    public final void takePhoto() {
        if (System.currentTimeMillis() - lastCaptureTime > 500) {
            if (android.os.Build.VERSION.SDK_INT <= 30) { // 30 == API_LEVEL of the Android R or earlier
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompatHelper.requestPermissions(MainActivity.this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_STORAGE_PHOTO);
                    return;
                }
            }
            if (cameraState == 7 || cameraState == 3) {
                if (isSwitchingCamera) {
                    return;
                }
                lastCaptureTime = System.currentTimeMillis();
                // start capturing
                try {

                    final CaptureRequest.Builder captureBuilder = cameraDevice
                            .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                    // JPEG rotation is the sensor orientation plus the rounded device angle, with
                    // the angle negated for facing 0. A facing-1 camera with sensor 90 at device
                    // 90 gives (90+90+360)%360 = 180; facing 0 with sensor 270 at device 90 gives
                    // (270−90+360)%360 = 180. With an unknown angle it stays 0.
                    int deviceRotation = 0;
                    if (deviceOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                        int capturedOrientation = (deviceOrientation + 45) / 90 * 90;
                        int correctedOrientation = (currentCamera.facing == 0) ? (-capturedOrientation)
                                : capturedOrientation;
                        deviceRotation = (currentCamera.sensorOrientation + correctedOrientation + 360) % 360;
                    }

                    /* Rotation based on the sensor */
                    int exifOrientation = ExifInterface.ORIENTATION_TRANSVERSE;
                    // EXIF orientation uses the same rotation sum. Facing 0 gets the mirrored
                    // variants: flip, transpose, vertical flip, transverse. An unknown device
                    // angle gives UNDEFINED.
                    if (deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        exifOrientation = ExifInterface.ORIENTATION_UNDEFINED;
                    } else {
                        int capturedRotation = (deviceOrientation + 45) / 90 * 90;
                        boolean isFront = currentCamera.facing == 0;
                        int correctedRotation = isFront ? (-capturedRotation) : capturedRotation;
                        int deviceRotations = (currentCamera.sensorOrientation + correctedRotation + 360) % 360;
                        switch (deviceRotations) {
                            case 0:
                                exifOrientation = isFront ? ExifInterface.ORIENTATION_FLIP_HORIZONTAL
                                        : ExifInterface.ORIENTATION_NORMAL;
                                break;
                            case 90:
                                exifOrientation = isFront ? ExifInterface.ORIENTATION_TRANSPOSE
                                        : ExifInterface.ORIENTATION_ROTATE_90;
                                break;
                            case 180:
                                exifOrientation = isFront ? ExifInterface.ORIENTATION_FLIP_VERTICAL
                                        : ExifInterface.ORIENTATION_ROTATE_180;
                                break;
                            case 270:
                                exifOrientation = isFront ? ExifInterface.ORIENTATION_TRANSVERSE
                                        : ExifInterface.ORIENTATION_ROTATE_270;
                                break;
                            default:
                                exifOrientation = ExifInterface.ORIENTATION_NORMAL;
                                break;
                        }
                    }

                    // Photo requests reuse the preview's control settings and the current crop, so
                    // the still matches what the sensor shows in the preview.
                    applyCaptureSettings(captureBuilder);
                    applyCropRegion(captureBuilder);

                    captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, deviceRotation);
                    captureBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);
                    captureBuilder.addTarget(photoSurface);

                    // The EXIF value is stored on the capture session before the request is sent,
                    // so it is already set when the image arrives.
                    photoCapture.exifOrientation = exifOrientation;

                    int previewHeight;
                    final boolean isZoomed = zoomState.isPreviewScaled();

                    float zoomValue = zoomState.getPreviewScale();
                    // The thumbnail height starts at thumbnailSize × 1.5. When the preview is
                    // scaled it is multiplied by the preview scale but capped at a third of the
                    // view height: 300 × 2 = 600 with an 1800-pixel view stays 600. The width
                    // keeps the view's aspect ratio.
                    previewHeight = (int) (photoPreviewHolder.thumbnailSize * ZOOM_TAP_MULTIPLIER);
                    if (isZoomed) {
                        previewHeight = Math.min(previewSurfaceView.getHeight() / 3, (int) (previewHeight * zoomValue));
                    }
                    int width = (int) ((float) previewSurfaceView.getWidth() / previewSurfaceView.getHeight()
                            * previewHeight);
                    Bitmap freshBitmap = previewSurfaceView.getBitmap(width, previewHeight);
                    Bitmap expectedBitmap = isZoomed ? LayoutUtils.scaleBitmap(freshBitmap, zoomValue)
                            : freshBitmap;
                    photoPreviewHolder.showThumbnail(MainActivity.this, expectedBitmap);
                    // State 6 is set before the capture call. Every other action needs 3 or 7, so
                    // they are ignored until the state changes back, and a failure here restores
                    // 3.
                    cameraState = 6;
                    captureSession.capture(captureBuilder.build(), new CameraCaptureCallback(this, 1), null);

                } catch (Exception e) {
                    runOnUiThread(new UiRunnable(this, 8));
                    cameraState = 3;
                }
            }
        }
    }

    public ImageView settingsButton;

    /**
     * Steps down by 0.5 with a floor of 1.0, so 1.3 goes to 1.0. applyZoom runs only when the
     * value really changed.
     */
    public final void zoomOut() {
        if (cameraState == 7 || cameraState == 3) {
            if (isSwitchingCamera)
                return;
            if (zoomAnimator != null && zoomAnimator.isRunning())
                return; // Don't interrupt

            float newZoomFactor = Math.max(1.0f, zoomFactor - 0.5f);
            if (newZoomFactor != zoomFactor) {
                zoomFactor = newZoomFactor;
                applyZoom();
            }
        }
    }

    /**
     * Steps up by 0.5, capped at maxZoom. The zoom tooltip appears once, when zoom first passes
     * half of maxZoom; the pro tooltip appears once for non-pro users who reach the cap. Both are
     * stored so they do not repeat after a restart.
     */
    public final void zoomIn() {
        if (cameraState == 7 || cameraState == 3) {
            if (isSwitchingCamera)
                return;
            if (zoomAnimator != null && zoomAnimator.isRunning())
                return; // Don't interrupt

            float oldZoomFactor = zoomFactor;
            zoomFactor = Math.min(maxZoom, zoomFactor + 0.5f);
            if (oldZoomFactor != zoomFactor) {
                applyZoom();
            }
            if (zoomFactor > 0.5f * maxZoom && !isZoomTipShown) {
                isZoomTipShown = true;
                preferences.putBoolean("MegaZoomCamera.zoomtip", true);
                zoomTooltip.showAlignTop(zoomValueText);
            }
            if (zoomFactor == maxZoom && !isProVersion && !isProTipShown) {
                isProTipShown = true;
                proTooltip.showAlignBottom(proButton);
                preferences.putBoolean("MegaZoomCamera.protip", true);
            }
        }
    }

    /**
     * Animates zoomFactor from its current value back to 1.0 over 250 ms. It does nothing when
     * zoom is already 1.0 or an animation is running.
     */
    public final void resetZoom() {
        if (cameraState == 3 || cameraState == 7) {
            if (zoomFactor != 1.0f) {
                if (zoomAnimator != null && zoomAnimator.isRunning())
                    return;

                lastZoomAnimationTime = System.currentTimeMillis();
                zoomAnimator = ValueAnimator.ofFloat(zoomFactor, 1.0f);
                zoomAnimator.setDuration(250);
                zoomAnimator.setInterpolator(new AccelerateInterpolator());
                zoomAnimator.addUpdateListener(new ViewUpdateListener(this, 2));
                zoomAnimator.start();
            }
        }
    }

    /**
     * Settings are keyed per camera id. Scene mode 0 means full auto, with the focus mode picked
     * by preference; any other stored value switches to that scene mode. The effect mode and the
     * high-quality noise, edge and aberration modes apply in both branches, the last three only if
     * the profile reports support.
     */
    public final void applyCaptureSettings(CaptureRequest.Builder builder) {
        if (preferences.sharedPreferences.getInt("MegaZoomCamera.scenemode" + currentCamera.cameraId, 0) == 0) {
            builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            // Prefer continuous picture, then continuous video, then auto focus
            int[] afModes = currentCamera.afModes;
            int afMode = -1;
            if (afModes.length > 0) {
                boolean hasAuto = false;
                boolean hasContinuousVideo = false;
                boolean hasContinuousPicture = false;
                // The loop stops as soon as continuous-picture is found, since nothing ranks
                // higher. Modes [AUTO, CONTINUOUS_VIDEO] give continuous video. An empty list
                // leaves focus mode unset.
                for (int mode : afModes) {
                    if (mode == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
                        hasContinuousPicture = true;
                        break;
                    }
                    if (mode == CameraMetadata.CONTROL_AF_MODE_AUTO) {
                        hasAuto = true;
                    } else if (mode == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO) {
                        hasContinuousVideo = true;
                    }
                }
                if (hasContinuousPicture) {
                    afMode = CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
                } else if (hasContinuousVideo) {
                    afMode = CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
                } else if (hasAuto) {
                    afMode = CameraMetadata.CONTROL_AF_MODE_AUTO;
                }
            }
            if (afMode != -1) {
                builder.set(CaptureRequest.CONTROL_AF_MODE, afMode);
            }
            // White balance defaults to 1, which is CONTROL_AWB_MODE_AUTO, when no per-camera
            // value is stored.
            int awbMode = preferences.sharedPreferences.getInt("MegaZoomCamera.wbmode" + currentCamera.cameraId, 1);
            builder.set(CaptureRequest.CONTROL_AWB_MODE, awbMode);
            builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
            Range<Integer> fpsRange = currentCamera.fpsRange;
            if (fpsRange != null) {
                builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
            }
        } else {
            builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_USE_SCENE_MODE);
            builder.set(CaptureRequest.CONTROL_SCENE_MODE, preferences.sharedPreferences.getInt("MegaZoomCamera.scenemode" + currentCamera.cameraId, 0));
        }
        int effectMode = preferences.sharedPreferences.getInt("MegaZoomCamera.effectmode" + currentCamera.cameraId, 0);
        builder.set(CaptureRequest.CONTROL_EFFECT_MODE, effectMode);
        if (currentCamera.supportsHqNoiseReduction) {
            builder.set(CaptureRequest.NOISE_REDUCTION_MODE, CameraMetadata.NOISE_REDUCTION_MODE_HIGH_QUALITY);
        }
        if (currentCamera.supportsHqEdge) {
            builder.set(CaptureRequest.EDGE_MODE, CameraMetadata.EDGE_MODE_HIGH_QUALITY);
        }
        if (currentCamera.supportsHqAberration) {
            builder.set(CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE,
                    CameraMetadata.COLOR_CORRECTION_ABERRATION_MODE_HIGH_QUALITY);
        }
    }

    /**
     * While closing (4) it only marks a reopen as pending. With a null argument it finds all
     * cameras again and picks one, starting from the saved facing; otherwise it uses the given
     * profile. It then sizes the preview view, sets maxZoom, builds a new ZoomState, picks the
     * capture size and a new recording session, and finally opens the device with state 2. Any
     * exception in either block shows the camera error.
     */
    public final void openCamera(CameraProfile camera) {
        if (cameraState == 4) {
            isReopenPending = true;
            return;
        }
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        CameraHelper provider;
        float savedMaxZoom;
        try {
            provider = CameraHelper.create(this, cameraManager);
            if (camera == null) {
                frontCamera = provider.getCameraByFacing(this, 0);
                backCamera = provider.getCameraByFacing(this, 1);
                if (Build.VERSION.SDK_INT >= 23) {
                    externalCamera = provider.getCameraByFacing(this, 2);
                }
                int lastFacing = preferences.sharedPreferences.getInt("MegaZoomCamera.lastFacingType", 1);
                int[] facingOrder = ProductIds.cameraOrder;
                int index = -1;
                for (int i = 0; i < facingOrder.length; i++) {
                    if (facingOrder[i] == lastFacing) {
                        index = i;
                        break;
                    }
                }
                int size = facingOrder.length;
                for (int i = 0; i < size; i++) {
                    // If the saved facing is not in cameraOrder, index is -1. (index + i) % size
                    // can then be -1 when i is 0, which would index the array out of bounds.
                    int facing = ProductIds.cameraOrder[(index + i) % size];
                    if (facing == CameraCharacteristics.LENS_FACING_BACK && backCamera != null) {
                        currentCamera = backCamera;
                        break;
                    }
                    if (facing == CameraCharacteristics.LENS_FACING_FRONT && frontCamera != null) {
                        currentCamera = frontCamera;
                        break;
                    }
                    if (facing == CameraCharacteristics.LENS_FACING_EXTERNAL && externalCamera != null) {
                        currentCamera = externalCamera;
                        break;
                    }
                }
                if (currentCamera == null) {
                    new Exception("No camera found!");
                    finish();
                }
            } else {
                currentCamera = camera;
            }
            Size size = previewSize = currentCamera.previewSize;
            AutoFitSurfaceView view = previewSurfaceView;
            int width = size.getWidth();
            int height = previewSize.getHeight();
            // The view is resized, and a layout requested, only when the preview size differs from
            // what it already has. The one-count latch is created only in that case.
            if (width >= 0 && height >= 0 && (view.videoHeight != height || view.videoWidth != width)) {
                view.videoWidth = width;
                view.videoHeight = height;
                view.requestLayout();
                surfaceSizeLatch = new CountDownLatch(1);
            } else {
                surfaceSizeLatch = null;
            }
            // The switch button is only useful with at least two cameras
            boolean hasTwoCameras = !((frontCamera == null || backCamera == null)
                    && (frontCamera == null || externalCamera == null)
                    && (backCamera == null || externalCamera == null));
            ImageView switchButton = switchCameraButton;
            switchButton.setVisibility(hasTwoCameras ? switchButton.getVisibility() : View.GONE);
            savedMaxZoom = preferences.sharedPreferences.getFloat("MegaZoomCamera.maxzoom" + currentCamera.cameraId, -1.0f);
        } catch (Exception e) {
            showCameraError();
            return;
        }
        CameraProfile selectedCamera = currentCamera;
        boolean isPro = isProVersion;
        try {
            // A stored max zoom of -1 means none is saved. A saved value above the camera's
            // current limit, for example 50 against a limit of 10, is clamped to the limit and the
            // stored value reset to -1.
            if (savedMaxZoom != -1.0f) {
                float limit = selectedCamera.getMaxZoom(isPro);
                if (savedMaxZoom > limit) {
                    maxZoom = limit;
                    SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                    editor.putFloat("MegaZoomCamera.maxzoom" + currentCamera.cameraId, -1.0f);
                    editor.apply();
                } else {
                    maxZoom = savedMaxZoom;
                }
            } else {
                maxZoom = selectedCamera.getMaxZoom(isPro);
            }
            // zoomFactor is clamped to the new maxZoom and split into crop and extra parts the
            // same way applyZoom does, so the first preview request uses the right crop.
            float zoom = Math.min(zoomFactor, maxZoom);
            zoomFactor = zoom;
            CameraProfile activeCamera = currentCamera;
            ZoomState state = new ZoomState(activeCamera);
            zoomState = state;
            if (zoom <= activeCamera.getMaxCropZoom()) {
                state.ratio = zoom;
                state.extraZoom = 0.0f;
            } else {
                state.ratio = activeCamera.getMaxCropZoom();
                state.extraZoom = zoom - state.ratio;
            }
            if (needsTransformReset) {
                needsTransformReset = false;
                applyPreviewTransform();
            }
            updateZoomLabel();
            CameraProfile sizeCamera = currentCamera;
            int imageFormat = isLegacyMode ? ImageFormat.JPEG : ImageFormat.YUV_420_888;
            // Capture sizes are loaded on first use (mode 0). Mode 2 picks the JPEG or YUV size
            // matching the reader format; any other mode uses the fallback size.
            if (sizeCamera.captureSizeMode == 0) {
                sizeCamera.loadCaptureSizes(this);
            }
            captureSize = sizeCamera.captureSizeMode == 2
                    ? (imageFormat == ImageFormat.JPEG ? sizeCamera.jpegSize : sizeCamera.yuvSize)
                    : sizeCamera.fallbackSize;
            videoRecorder = new RecordingSession(previewSurfaceView, zoomState);
            videoRecorder.errorNotifier = errorNotifier;
            if (cameraThread == null) {
                cameraThread = new HandlerThread("CameraBackground");
                cameraThread.start();
                cameraHandler = new Handler(cameraThread.getLooper());
            }
            cameraScale = provider.getMaxZoom();
            // State 2 is set before the open call, because the device callback may run on the
            // camera thread before this method returns.
            cameraState = 2;
            cameraManager.openCamera(currentCamera.cameraId, cameraStateCallback, cameraHandler);
            return;
        } catch (Exception ignored) {
        }
        showCameraError();
    }

    /**
     * Runs only when the camera is closing or closed, so the handler is never removed from under
     * an open device. quitSafely lets queued work finish and join waits at most 150 ms. The fields
     * are cleared even if the thread is still ending.
     */
    public final void stopCameraThread() {
        if (cameraState != 5 && cameraState != 4) {
            return;
        }
        HandlerThread thread = cameraThread;
        if (thread != null) {
            try {
                thread.quitSafely();
                cameraThread.join(150L);
            } catch (InterruptedException ignored) {
            }
        }
        cameraThread = null;
        cameraHandler = null;
    }

    /**
     * Stops and releases the recorder, cancels its five-second task and closes the output file.
     * Failure of either step shows one error. The item's duration is updated, and on API 29+ its
     * pending flag is cleared so it becomes visible in the media store. The last frame becomes the
     * thumbnail, the stop sound plays and the state returns to previewing.
     */
    public final void stopRecording(boolean isShouldEvaluateForRate) {
        RecordingSession recorder = videoRecorder;
        Bitmap last = null;
        if (recorder.isRecording) {
            boolean isStopped = false;
            boolean isFileClosed = false;
            try {
                recorder.mediaRecorder.stop();
                recorder.mediaRecorder.reset();
                recorder.mediaRecorder.release();
                isStopped = true;
            } catch (Exception ignored) {
            }
            recorder.isRecording = false;
            uiHandler.removeCallbacksAndMessages(recorder);
            ParcelFileDescriptor descriptor = recorder.videoFileDescriptor;
            if (descriptor != null) {
                try {
                    descriptor.close();
                    isFileClosed = true;
                } catch (IOException ignored) {
                }
            }
            boolean isFailed = !isFileClosed || !isStopped;
            ContentValues values = new ContentValues();
            if (Build.VERSION.SDK_INT >= 29) {
                // Duration is stored in milliseconds since the start time recorded when recording
                // began.
                values.put("duration", System.currentTimeMillis() - recorder.startTime);
                values.put("is_pending", Boolean.FALSE);
            } else {
                values.put("duration", System.currentTimeMillis() - recorder.startTime);
            }
            getContentResolver().update(recorder.videoUri, values, null, null);
            if (isFailed) {
                ErrorNotifier notifier = recorder.errorNotifier;
                if (notifier != null) {
                    notifier.showError(R.string.error_recording_stop);
                }
            }
            SafeMediaRecorder mediaRecorder = recorder.mediaRecorder;
            last = mediaRecorder != null ? mediaRecorder.lastFrame : null;
            recorder.mediaRecorder = null;
            System.gc();
        }

        // Show preview
        if (last != null) {
            photoPreviewHolder.showThumbnail(this, last);
        }

        if (isSoundEnabled) {
            soundPlayer.play((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 3);
        }

        hideRecordingIndicator();
        cameraState = 3;

        // The rate dialog needs the app to have started more than 60 s ago, a ratedTime of 0 or
        // more, no rating yet, and over 30 minutes since ratedTime. For example, a recording
        // stopped 45 minutes after ratedTime shows it and stores the current time as the new
        // ratedTime.
        if (isShouldEvaluateForRate) {
            long currentTime = System.currentTimeMillis();
            // start asking for rate-us after 60 seconds
            long REQUIRED_TIME_MS_BEFORE_RATE = 60 * 1000;
            if (currentTime - appStartTime > REQUIRED_TIME_MS_BEFORE_RATE) {
                if (ratedTime >= 0 && !isRated) {
                    // minimum time between rate requests: 30 minutes
                    long NEXTLOAD_TIME_MS_BEFORE_RATE = 30 * 60 * 1000;
                    if (currentTime - ratedTime > NEXTLOAD_TIME_MS_BEFORE_RATE) {
                        ratedTime = currentTime;
                        preferences.putLong(currentTime, "MegaZoomCamera.ratedTime");
                        showDialog(DIALOG_RATE);
                    }
                }

            }
        }
    }

    /**
     * A second main-looper handler, used only for hideIndicatorTask; recording-indicator updates
     * are kept apart from the uiHandler tasks keyed by recorder.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set in onCreate only when billing connects at start. Otherwise null, and onResume and
     * onDestroy then skip billing work.
     */
    public BillingManager billingHelper;
    public long ratedTime;
    public boolean isRated;

    public long appStartTime;
    public int megaphotoCount;
}

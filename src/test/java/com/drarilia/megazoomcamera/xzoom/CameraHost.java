/*
 * Robolectric shadows and helpers that play the phone's camera hardware, media store and touch
 * input, so the camera screen can run in a JVM test. addCamera and addMediaStore set up the system
 * first; startScreen then builds MainActivity, grants its permissions and fires the preview
 * surface callback by hand. The Device shadow gives session callbacks a looper. The Session shadow
 * keeps the last repeating and single requests in static fields, which tests read and whose stored
 * callbacks they call themselves. settle and press drive the camera looper and the main looper so
 * that posted work runs in a known order.
 */
package com.drarilia.megazoomcamera.xzoom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * The phone under the camera-screen tests: cameras in the CameraManager, the preview surface
 * becoming available, and a camera device that delivers the session and records the requests the
 * screen sends it.
 */
public final class CameraHost {
    /**
     * Only static helpers and shadow classes live here, so no instance is ever made.
     */
    private CameraHost() {
    }

    /** A device calls the session back on the caller's looper when no handler is given. */
    @Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        /**
         * Falls back to a handler on the calling thread's looper, so that thread must have one.
         * settle idles both the camera handler's looper and the main looper, so a session callback
         * posted to either one is delivered.
         */
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                Handler handler) throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** Keeps the last preview request and the last still capture the screen sent. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        /**
         * Static, so every session shares these, and each new call overwrites the last;
         * CameraScreenTest resets preview and still before each test.
         */
        public static CaptureRequest preview, still;
        /**
         * The callbacks are stored but never invoked here; tests call them directly, as the camera
         * switch and photo tests do.
         */
        public static CameraCaptureSession.CaptureCallback previewCallback, stillCallback;

        /**
         * The request is recorded and never sent to a device, so no capture results arrive unless
         * a test delivers them; 1 is the sequence id returned to the caller.
         */
        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
                Handler handler) {
            preview = request;
            previewCallback = callback;
            return 1;
        }

        /**
         * Same as the repeating request: the still is kept for assertions, and completion happens
         * only when a test calls stillCallback.
         */
        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            still = request;
            stillCallback = callback;
            return 1;
        }
    }

    /** The phone's media store: keeps the rows the app adds and hands out files for them. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * rows and uris are parallel lists: the uri at index i names the row at index i. Both are
         * static, so addMediaStore clears them before each use.
         */
        public static final List<ContentValues> rows = new ArrayList<>();
        public static final List<Uri> uris = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row is added before its id is made, so the id equals the new size: the first
            // insert gets id 1 and the second gets id 2.
            rows.add(values);
            Uri row = Uri.withAppendedPath(uri, String.valueOf(rows.size()));
            uris.add(row);
            return row;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Merges the new values into the stored row, which is how fields written after the
            // insert show up in rows. A uri that was never inserted gives indexOf -1, and get then
            // throws.
            rows.get(uris.indexOf(uri)).putAll(values);
            return 1;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only its own rows have files, as on a phone (ExifInterface asks about other files)
            if (!uris.contains(uri)) {
                throw new FileNotFoundException(uri.toString());
            }
            // The file is named from the row id, for example media1 for the first row, in the
            // app's cache dir. MODE_CREATE makes it on the first open, and later opens reuse it.
            File file = new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Nothing is read back through the resolver, so query and getType return null and
            // delete removes nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Call before starting the screen so the app's inserts land here. Registering under
     * MediaStore.AUTHORITY routes the resolver's media store calls to this provider.
     */
    public static void addMediaStore() {
        MediaStoreProvider.rows.clear();
        MediaStoreProvider.uris.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * The values line up with assertions in CameraScreenTest. Sensor orientation 90 gives the JPEG
     * orientation of 90. The 4000x3000 active array is the base of the 3x crop rectangle. The
     * single 640x480 output size sets the preview's shape.
     */
    public static void addCamera(String id, int facing) {
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(chars).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(chars).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        shadowOf(chars).set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {4f});
        shadowOf(chars).set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {0, 1, 4});
        shadowOf(chars).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(chars).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        Size size = new Size(640, 480);
        // 0x21 is the BLOB format JPEG outputs are listed under
        shadowOf(chars).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder
                .newBuilder().addOutputSize(size).addOutputSize(0x21, size).addOutputSize(ImageFormat.YUV_420_888, size)
                .build());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera(id, chars);
    }

    public static void removeCameras() {
        // Removes id 0 only, which is the camera every test setup adds; cameras added under other
        // ids stay listed.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).removeCamera("0");
    }

    /** Starts the camera screen with the permissions granted and its preview surface ready. */
    public static MainActivity start() {
        // Returns only the activity, for tests that never pause or resume it.
        return startScreen().get();
    }

    public static ActivityController<MainActivity> startScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup so the screen finds both permissions when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Robolectric does no real rendering, so nothing would report the surface. The test sets a
        // texture and calls the listener itself, with the same 640x480 that addCamera lists as the
        // output size.
        SurfaceTexture texture = new SurfaceTexture(0);
        activity.previewSurfaceView.setSurfaceTexture(texture);
        activity.previewSurfaceView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 480);
        // Lets the camera open and the session and preview request arrive before the test asserts.
        settle(activity);
        return controller;
    }

    /** A finger down, held for holdMillis, then up. */
    public static void press(View view, long holdMillis) {
        // Down at time 0 and up at holdMillis, with the main looper advanced in between so that
        // repeat timers due during the hold fire. A holdMillis of 0 is a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(holdMillis, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(0, holdMillis, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Lets the camera thread and the screen finish what they were given. */
    public static void settle(MainActivity activity) {
        // Each round drains the camera looper and then the main looper, so work that one posts to
        // the other gets run on the next round. While cameraHandler is null, only the main looper
        // runs.
        for (int i = 0; i < 3; i++) {
            if (activity.cameraHandler != null) {
                shadowOf(activity.cameraHandler.getLooper()).idle();
            }
            ShadowLooper.idleMainLooper();
        }
    }
}

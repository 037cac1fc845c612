/*
 * Robolectric tests of what MainActivity does with a capture. The camera device and session come
 * from CameraHost's shadows, and the JpegImage shadow makes every image of the image reader hand
 * over the static jpeg bytes. freshPhone clears the camera and billing singletons, then adds one
 * back camera and a media store, so each test starts from an empty phone. Sounds are checked
 * through Robolectric's ShadowSoundPool by their file paths, and saved photos through the rows and
 * uris of CameraHost.MediaStoreProvider.
 */
package com.drarilia.megazoomcamera.xzoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.media.ExifInterface;
import android.media.Image;
import android.view.Surface;
import android.view.WindowManager;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import billing.BillingManager;
import camera.CameraHelper;
import unnamed.SoundPlayer;
import work.cancel.PreferenceStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowSoundPool;

/** What the camera screen does with a capture: the sounds it plays, the photo it saves. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraHost.Device.class, CameraHost.Session.class, CameraCaptureTest.JpegImage.class})
public class CameraCaptureTest {
    // The application context, which also gives the preferences and cache folder the activity
    // uses.
    private final Context context = RuntimeEnvironment.getApplication();

    /** The JPEG the camera hands over: a small grey picture. */
    static byte[] jpeg;

    /** The images of Robolectric's image reader, carrying the camera's JPEG in their one plane. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class JpegImage extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * Returns one plane, matching a JPEG image, whose whole compressed file sits in a single
         * buffer.
         */
        @Implementation
        protected Image.Plane[] getPlanes() {
            return new Image.Plane[] {new Image.Plane() {
                @Override
                public int getRowStride() {
                    // Strides are 0 because a compressed JPEG has no rows or pixels to step over.
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    // Wraps the static bytes on each call, so jpeg has to be set before the
                    // capture reaches the reader.
                    return ByteBuffer.wrap(jpeg);
                }
            }};
        }
    }

    @Before
    public void freshPhone() {
        // Cleared so that each test's CameraHelper lists only the camera added next.
        CameraHelper.current = null;
        BillingManager.instance = null;
        CameraHost.addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        // The media store gives the saved photo a place to go and lets the test read back its row.
        CameraHost.addMediaStore();
    }

    @Test
    public void recordingSoundsPlayAndTheScreenStaysOn() throws Exception {
        MainActivity activity = CameraHost.start();
        // The screen keeps itself awake while the camera is showing.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ShadowSoundPool sounds = shadowOf(activity.soundPlayer.soundPool);
        activity.recordVideoButton.performClick();
        // The first folder is expected because loadSound stops at the first folder whose load
        // gives a nonzero id.
        assertTrue(sounds.wasPathPlayed(SoundPlayer.SOUND_DIRS[0] + "VideoRecord.ogg"));
        Thread.sleep(600);
        activity.recordVideoButton.performClick();
        assertTrue(sounds.wasPathPlayed(SoundPlayer.SOUND_DIRS[0] + "VideoStop.ogg"));
    }

    @Test
    public void aPhotoIsSavedToThePicturesWithItsOrientation() throws Exception {
        // Legacy capture: the camera hands over JPEG images
        PreferenceStore.getInstance(context).sharedPreferences.edit().putBoolean("MegaZoomCamera.legacy", true).apply();
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // A 64 by 48 all-black picture encoded as JPEG, which the shadowed image reader hands over
        // as the captured photo.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        jpeg = picture.toByteArray();
        MainActivity activity = CameraHost.start();
        activity.takePhotoButton.performClick();
        // Posting a frame to the reader's surface makes an image available; idling the reader
        // thread's looper then runs the code that saves it.
        Surface reader = activity.photoCapture.imageReader.getSurface();
        Canvas frame = reader.lockCanvas(null);
        reader.unlockCanvasAndPost(frame);
        shadowOf(activity.photoCapture.readerThread.getLooper()).idle();

        assertTrue(shadowOf(activity.soundPlayer.soundPool).wasPathPlayed(SoundPlayer.SOUND_DIRS[0] + "camera_click.ogg"));
        // The photo goes into the media store as a JPEG under the Pictures folder.
        assertEquals("image/jpeg", CameraHost.MediaStoreProvider.rows.get(0).getAsString("mime_type"));
        assertEquals("Pictures", CameraHost.MediaStoreProvider.rows.get(0).getAsString("relative_path"));
        // Sensor at 90 degrees, phone upright, back camera
        File saved = new File(context.getCacheDir(), "media" + CameraHost.MediaStoreProvider.uris.get(0).getLastPathSegment());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
                new ExifInterface(saved.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        // After the photo is saved the camera is left in state 3.
        assertEquals(3, activity.cameraState);
    }
}

package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.util.Size;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Saves each still image of the photo reader as a JPEG in the pictures collection. A YUV_420_888
 * image is compressed to JPEG first. Zoom beyond the sensor crop is applied to the photo as it is
 * to the preview, and the capture's EXIF orientation is written into the file. The camera then
 * returns to previewing (or to recording when a video runs).
 */
public final class ImageListener implements ImageReader.OnImageAvailableListener {
    public final MainActivity activity;

    public ImageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        MainActivity activity = this.activity;
        PhotoCaptureSession session = activity.photoCapture;
        Image image = reader.acquireNextImage();
        if (image == null) {
            return;
        }
        if (activity.isSoundEnabled) {
            AudioManager audioManager = activity.audioManager;
            activity.soundPlayer.play((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }
        try {
            Size size = new Size(image.getWidth(), image.getHeight());
            byte[] jpeg;
            try {
                jpeg = image.getFormat() == ImageFormat.JPEG ? readJpeg(image) : compressYuv(image);
            } finally {
                image.close();
            }

            // The crop gave zoom up to ratio; the rest is scaled about the centre, as on screen
            ZoomState zoomState = session.zoomState;
            if (zoomState.isPreviewScaled()) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                Bitmap zoomed = LayoutUtils.scaleBitmap(bitmap, zoomState.getPreviewScale());
                bitmap.recycle();
                ByteArrayOutputStream zoomedJpeg = new ByteArrayOutputStream();
                zoomed.compress(Bitmap.CompressFormat.JPEG, 100, zoomedJpeg);
                zoomed.recycle();
                jpeg = zoomedJpeg.toByteArray();
                activity.megaphotoCount++;
            }

            // The orientation tag is written in a cache file, which is then copied into the new
            // MediaStore row.
            File file = new File(activity.getCacheDir(), "capture.jpg");
            FileOutputStream fileOut = new FileOutputStream(file);
            try {
                fileOut.write(jpeg);
            } finally {
                fileOut.close();
            }
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(session.exifOrientation));
            exif.saveAttributes();

            Uri uri = LayoutUtils.insertMediaRecord(activity, LayoutUtils.buildTimestampedFileName("IMG", "jpg"), size,
                    false);
            OutputStream out = activity.getContentResolver().openOutputStream(uri);
            try {
                FileInputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
            } finally {
                out.close();
            }
            file.delete();
        } catch (Exception e) {
            activity.runOnUiThread(new UiRunnable(activity, 8));
        }

        if (activity.cameraState == 6) {
            RecordingSession recorder = activity.videoRecorder;
            activity.cameraState = recorder != null && recorder.isRecording ? 7 : 3;
        }
    }

    public static byte[] readJpeg(Image image) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] jpeg = new byte[buffer.remaining()];
        buffer.get(jpeg);
        return jpeg;
    }

    /**
     * Copies the three planes into one NV21 array (Y, then V and U interleaved) and compresses it
     * at quality 100. Row and pixel strides are honoured, so padded planes come out right.
     */
    public static byte[] compressYuv(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        byte[] nv21 = new byte[width * height * 3 / 2];
        int pos = 0;

        ByteBuffer yBuffer = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                nv21[pos++] = yBuffer.get(row * yRowStride + col * yPixelStride);
            }
        }

        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int index = row * uvRowStride + col * uvPixelStride;
                nv21[pos++] = vBuffer.get(index);
                nv21[pos++] = uBuffer.get(index);
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, out);
        return out.toByteArray();
    }
}

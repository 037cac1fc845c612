package unnamed;

import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import java.util.HashMap;

/**
 * The still-photo output of one camera session: an ImageReader of the capture size and format
 * whose images reach the listener on a thread of their own, so saving a photo does not hold up
 * the screen. exifOrientation is set by each capture for the image it brings.
 */
public final class PhotoCaptureSession {
    public final ZoomState zoomState;
    public ImageReader imageReader;
    public HandlerThread readerThread;
    public Handler readerHandler;
    public int exifOrientation;
    // Session start (CaptureSessionHandler) and the still-capture results by sensor timestamp
    // (CameraCaptureCallback), guarded by lock
    public long timestamp;
    public long elapsedNanos;
    public final Object lock = new Object();
    public final HashMap<Long, TotalCaptureResult> results = new HashMap<>();

    public PhotoCaptureSession(MainActivity activity, ZoomState zoomState, Size size, int format, CameraProfile camera,
            ImageListener listener) {
        this.zoomState = zoomState;
        readerThread = new HandlerThread("ImageReader");
        readerThread.start();
        readerHandler = new Handler(readerThread.getLooper());
        // Two images: one can be saved while the next capture arrives
        imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), format, 2);
        imageReader.setOnImageAvailableListener(listener, readerHandler);
    }
}

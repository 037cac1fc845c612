package unnamed;

import android.media.MediaRecorder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.TextureView;

import com.drarilia.megazoomcamera.xzoom.R;

import java.io.IOException;

/**
 * The video recording of one camera session: the recorder of the TextureView with its zoom, the
 * MediaStore row and file descriptor it writes to, and its state.
 */
public final class RecordingSession {
    public final TextureView textureView;
    public final ZoomState zoomState;
    public boolean isRecording;
    public SafeMediaRecorder mediaRecorder;
    public int orientationHint;
    public int frameHeight;
    public Uri videoUri;
    public ParcelFileDescriptor videoFileDescriptor;
    public long startTime;
    public ErrorNotifier errorNotifier;

    /**
     * A recorder error (the frame copy of SafeMediaRecorder failing, for one) is reported through
     * errorNotifier.
     */
    public final MediaRecorder.OnErrorListener errorListener = (recorder, what, extra) -> {
        if (errorNotifier != null) {
            errorNotifier.showError(R.string.error_recording_stop);
        }
    };

    public RecordingSession(TextureView textureView, ZoomState zoomState) {
        this.textureView = textureView;
        this.zoomState = zoomState;
    }

    /**
     * Frees the recorder and closes the file descriptor, if any are left.
     */
    public final void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (videoFileDescriptor != null) {
            try {
                videoFileDescriptor.close();
            } catch (IOException ignored) {
            }
            videoFileDescriptor = null;
        }
    }
}

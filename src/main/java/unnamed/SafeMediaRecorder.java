/*
 * MediaRecorder subclass that, for VideoSource.SURFACE, feeds the encoder by copying a TextureView
 * into the recorder's input surface on its own HandlerThread. start creates the thread, takes the
 * input surface and posts frameTask, which reposts itself every frameIntervalMs. pause and resume
 * remove and repost the task. stop and reset go through releaseResources, which clears the flags,
 * removes the task and quits the thread before the platform call. For surface recording,
 * setVideoSize and textureView must be set before start.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SafeMediaRecorder extends MediaRecorder {
    public MediaRecorder.OnErrorListener errorListener;
    public Surface surface;
    public int videoSource;
    public Size videoSize;
    public Size previewSize;
    public TextureView textureView;
    public HandlerThread handlerThread;
    public Handler handler;
    public Bitmap lastFrame;
    public ZoomState frameProcessor;
    public long frameIntervalMs = 1000L;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicBoolean paused = new AtomicBoolean(false);
    public final BackgroundTask frameTask = new BackgroundTask(this);

    public final void releaseResources() {
        if (videoSource == VideoSource.SURFACE) {
            // Clearing both flags makes a tick that is already running skip its repost.
            boolean ignored = running.compareAndSet(true, false);
            ignored = paused.compareAndSet(true, false);
            if (handler != null) {
                handler.removeCallbacks(frameTask);
            }
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            try {
                // Waits up to 500 ms; if interrupted, handlerThread stays set.
                handlerThread.join(500L);
                handlerThread = null;
            } catch (InterruptedException ignored) {
            }
        }
        // Restores the default of one frame per second and forgets the listener and handler before
        // the next recording.
        frameIntervalMs = 1000L;
        errorListener = null;
        handler = null;
    }

    @Override
    public final void pause() {
        if (videoSource == VideoSource.SURFACE) {
            paused.set(true);
            // pause dereferences handler, so for surface recording it must come after start.
            handler.removeCallbacks(frameTask);
        }
        super.pause();
    }

    @Override
    public final void reset() {
        releaseResources();
        super.reset();
    }

    @Override
    public final void resume() {
        super.resume();
        if (videoSource == VideoSource.SURFACE) {
            paused.set(false);
            handler.post(frameTask);
        }
    }

    @Override
    public final void setOnErrorListener(MediaRecorder.OnErrorListener listener) {
        super.setOnErrorListener(listener);
        errorListener = listener;
    }

    @Override
    public final void setVideoFrameRate(int videoFrameRate) {
        super.setVideoFrameRate(videoFrameRate);
        // The interval is 1000 / rate, rounded up: 30 fps gives 33 + 1 = 34 ms and 25 fps gives
        // exactly 40 ms; a rate of 0 throws ArithmeticException.
        frameIntervalMs = (1000 / videoFrameRate) + ((1000 % videoFrameRate == 0) ? 0 : 1);
    }

    @Override
    public final void setVideoSize(int width, int height) {
        super.setVideoSize(width, height);
        videoSize = new Size(width, height);
    }

    @Override
    public final void setVideoSource(int source) {
        super.setVideoSource(source);
        videoSource = source;
    }

    @Override
    public final void start() {
        if (videoSource == VideoSource.SURFACE) {
            if (videoSize == null) {
                // Both checks come before the thread is created, so a missing size or view leaves
                // no thread behind.
                Failures.illegalState("video size is not initialized yet");
                return;
            }

            if (textureView == null) {
                Failures.illegalState("recorded view is not initialized yet");
                return;
            }
            handlerThread = new HandlerThread("VideoRecorder");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        super.start();
        if (videoSource == VideoSource.SURFACE) {
            // The input surface is read after super.start, and running is set before the first
            // post, because the frame task does nothing unless running is true.
            surface = getSurface();
            running.set(true);
            handler.post(frameTask);
        }
    }

    @Override
    public final void stop() {
        releaseResources();
        super.stop();
    }
}

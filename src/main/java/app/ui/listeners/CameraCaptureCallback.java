/*
 * Reacts to camera2 capture events for the main activity, with the mode fixed at construction
 * choosing the behaviour; other modes just call the base callbacks. In mode 0, the start of frame
 * 5 marks the preview frozen and, during a transition, posts the end of the switch animation to
 * the UI thread. In mode 1, each completed capture is filed in the photo session's results map by
 * sensor timestamp under the session lock, and the activity's cameraState is set to 7 or 3. A
 * failed capture in mode 1 posts UiRunnable mode 8 to the UI thread and sets the state to 3.
 */
package app.ui.listeners;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import unnamed.PhotoCaptureSession;
import unnamed.RecordingSession;
import unnamed.UiRunnable;

public final class CameraCaptureCallback extends CameraCaptureSession.CaptureCallback {

    public final int mode;
    public final MainActivity activity;

    public CameraCaptureCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCaptureStarted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, long timestamp, long frameNumber) {
        switch (mode) {
            case 0:
                super.onCaptureStarted(cameraCaptureSession, captureRequest, timestamp, frameNumber);
                // Only frame number 5 matches; every other frame leaves isPreviewFrozen as it is.
                if (frameNumber == 5L) {
                    MainActivity mainActivity = this.activity;
                    mainActivity.isPreviewFrozen = true;
                    // The frozen flag is set either way, but the finishing step is posted only
                    // when a transition is active.
                    if (mainActivity.isTransitionActive) {
                        mainActivity.runOnUiThread(mainActivity::finishSwitchAnimation);
                    }
                }
                return;
            default:
                super.onCaptureStarted(cameraCaptureSession, captureRequest, timestamp, frameNumber);
        }
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
        switch (mode) {
            case 1:
                super.onCaptureCompleted(cameraCaptureSession, captureRequest, totalCaptureResult);
                PhotoCaptureSession resultCache = this.activity.photoCapture;
                if (totalCaptureResult != null) {
                    try {
                        // Store the result by sensor timestamp and wake up any waiting reader
                        synchronized (resultCache.lock) {
                            Long sensorTimestamp = totalCaptureResult.get(CaptureResult.SENSOR_TIMESTAMP);
                            // A result without a timestamp is not stored, but notify still runs;
                            // notify wakes only a single thread waiting on the lock.
                            if (sensorTimestamp != null) {
                                resultCache.results.put(sensorTimestamp, totalCaptureResult);
                            }
                            resultCache.lock.notify();
                        }
                    } catch (NullPointerException e) {
                    }
                }
                // A null recorder, or one that is not recording, leads to state 3.
                RecordingSession recorder = this.activity.videoRecorder;
                // 7 means completed while a video is recording, otherwise 3; UiRunnable 7 stops
                // the recording on 7.
                if (recorder != null && recorder.isRecording) {
                    this.activity.cameraState = 7;
                } else {
                    this.activity.cameraState = 3;
                }
                return;
            default:
                super.onCaptureCompleted(cameraCaptureSession, captureRequest, totalCaptureResult);
        }
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureFailure captureFailure) {
        switch (mode) {
            case 1:
                super.onCaptureFailed(cameraCaptureSession, captureRequest, captureFailure);
                new Exception("onCaptureFailed failure=" + captureFailure);
                // The failure handling runs later on the UI thread as UiRunnable mode 8, while
                // cameraState is set to 3 at once on this thread without waiting for it.
                this.activity.runOnUiThread(new UiRunnable(this.activity, 8));
                this.activity.cameraState = 3;
                return;
            default:
                super.onCaptureFailed(cameraCaptureSession, captureRequest, captureFailure);
        }
    }
}

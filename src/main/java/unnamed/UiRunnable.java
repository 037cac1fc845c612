/*
 * Runs one main-activity UI task picked by the id given at construction; ids 0 through 7 each have
 * a case, and any other id shows a photo-error alert unless the activity is finishing. Task 1
 * closes the camera and posts task 2 on the main looper 150 ms later to stop the camera thread, so
 * the close comes first. Task 4 animates every control view's rotation toward the last recorded
 * angle.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import app.ui.listeners.AnimatorEndHandler;

import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import java.util.ArrayList;

public final class UiRunnable implements Runnable {
    public final int taskId;
    public final MainActivity activity;

    public UiRunnable(MainActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                activity.previewSurfaceView.setAlpha(1.0F);
                break;
            case 1:
                // Closing is skipped while a camera switch runs unpaused with camera state 2 or 3.
                if (activity.isSwitchingCamera && !activity.isPaused && (activity.cameraState == 3 || activity.cameraState == 2)) {
                    return;
                }

                activity.closeCamera();
                (new Handler(Looper.getMainLooper())).postDelayed(
                        (Runnable) (new UiRunnable(activity, 2)), 150L
                );
                break;
            case 2:
                activity.stopCameraThread();
                break;
            case 3:
                activity.hideRecordingIndicator();
                break;
            case 4:
                int lastAngle = activity.lastFrameIndex;
                // Normalizes to 0..359 even for negative rotation: -90 % 360 is -90, plus 360 is
                // 270, mod 360 stays 270.
                int currentAngle = ((int) activity.controlViews[0].getRotation() % 360 + 360) % 360;
                if (lastAngle == currentAngle) {
                    return;
                }

                int startAngle = currentAngle;
                int endAngle = lastAngle;
                activity.isAutoFocusLocked = true;
                // Rotate the short way round when the angles are more than half a turn apart.
                if (Math.abs((float) lastAngle - startAngle) > 180.0F) {
                    if (lastAngle > currentAngle) {
                        startAngle = currentAngle + 360;
                    } else {
                        endAngle = lastAngle + 360;
                    }
                }

                ArrayList animatedViews = new ArrayList();
                View[] views = activity.controlViews;
                int viewCount = views.length;

                for (int index = 0; index < viewCount; ++index) {
                    View view = views[index];
                    // Every view animates between the same two angles, taken from the first
                    // control view.
                    ObjectAnimator viewRotation = ObjectAnimator.ofFloat(view, "rotation", new float[]{(float) startAngle, (float) endAngle});
                    animatedViews.add(viewRotation);
                }

                ObjectAnimator[] vals = (ObjectAnimator[]) animatedViews.toArray(new ObjectAnimator[0]);
                AnimatorSet iconAnimSet = new AnimatorSet();
                iconAnimSet.playTogether((Animator[]) vals);
                iconAnimSet.setDuration(250L);
                // The end handler is created with id 3.
                iconAnimSet.addListener(new AnimatorEndHandler(activity, 3));
                iconAnimSet.start();
                break;
            case 5:
                Toast.makeText(activity, R.string.error_maybe_legacy, Toast.LENGTH_LONG).show();
                break;
            case 6:
                activity.closeCamera();
                break;
            case 7:
                // Stops only when a recorder exists and is recording, the activity isn't
                // finishing, and camera state is 6 or 7.
                if (activity.videoRecorder != null && !activity.isFinishing() && activity.videoRecorder.isRecording && (activity.cameraState == 7 || activity.cameraState == 6)) {
                    activity.stopRecording(false);
                    // Dialog 3 is shown unless the stored don't-show flag is true.
                    if (!activity.preferences.sharedPreferences.getBoolean("MegaZoomCamera.5secwhydialog.dontshow", false)) {
                        activity.showDialog(3);
                    }
                }
                break;
            default:
                if (!activity.isFinishing()) {
                    LayoutUtils.showAlertDialog((Activity) activity, R.string.error_common_dialog_title, R.string.error_taking_photo);
                }
        }

    }
}

/*
 * Runs one of several deferred actions on the main activity, chosen by the mode given at
 * construction. The actions are an error dialog unless the activity is finishing, animating the
 * rotatable views toward targetRotation, restoring the fading view's alpha, a long toast, a UI
 * refresh, or, for any other mode, stopping an active capture. The rotation mode sets
 * rotationAnimating and gives its animator set a listener built with mode 1.
 */
package app.ui.listeners;

import anim.AnimatorListener;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Toast;

import camera.CameraState;

import com.bumptech.glide.UiUtils;
import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import java.util.ArrayList;

public final class DelayedTask implements Runnable {

    public final int mode;
    public final MainActivity activity;

    public DelayedTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        int state;
        switch (mode) {
            case 0:
                if (!mainActivity.isFinishing()) {
                    UiUtils.showErrorDialog(mainActivity, R.string.error_common_dialog_title, R.string.error_taking_photo);
                }
                return;
            case 1:
                int target = mainActivity.targetRotation;
                View[] views = mainActivity.rotatableViews;
                // The first view's rotation is cast to int and normalised into 0..359 so it can be
                // compared with the target, e.g. -90 gives (-90 % 360 + 360) % 360 = 270.
                int rotation = ((int) views[0].getRotation() % 360 + 360) % 360;
                if (target != rotation) {
                    mainActivity.rotationAnimating = true;
                    // Rotate along the shorter way round
                    if (Math.abs(target - rotation) > 180.0f) {
                        // Example: target 0 against current 270 differs by 270, so target becomes
                        // 360 and the views turn from 270 to 360, a 90-degree move.
                        if (target > rotation) {
                            rotation += 360;
                        } else {
                            target += 360;
                        }
                    }
                    ArrayList animators = new ArrayList();
                    for (View view : views) {
                        // Every view starts from the first view's angle, so all of them end
                        // aligned at the target.
                        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", new float[]{(float) rotation, (float) target});
                        animators.add(animator);
                    }
                    final AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether((Animator[]) animators.toArray(new ObjectAnimator[0]));
                    animatorSet.setDuration(250L);
                    animatorSet.addListener(new AnimatorListener(mainActivity, 1));
                    animatorSet.start();
                    return;
                }
                return;
            case 2:
                mainActivity.fadingView.setAlpha(1.0f);
                return;
            case 3:
                Toast.makeText(mainActivity, R.string.error_maybe_legacy, Toast.LENGTH_LONG).show();
                return;
            case 4:
                mainActivity.refreshUi();
                return;
            default:
                CameraState cameraState = mainActivity.cameraState;
                // The capture is stopped only when a camera state exists, the activity is not
                // finishing, that state is active and captureState is 5 or 6; otherwise nothing
                // happens.
                if (cameraState != null && !mainActivity.isFinishing() && cameraState.active && ((state = mainActivity.captureState) == 6 || state == 5)) {
                    mainActivity.stopCapture();
                    // After the stop, dialog 3 is shown unless the don't-show preference is true;
                    // a missing preference counts as false.
                    if (!mainActivity.preferences.sharedPreferences.getBoolean("MegaZoomCamera.5secwhydialog.dontshow", false)) {
                        mainActivity.showDialog(3);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

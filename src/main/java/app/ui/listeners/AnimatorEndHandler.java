package app.ui.listeners;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import unnamed.AnimationChain;
import unnamed.CameraProfile;

/**
 * Mode 2 ends the overlay fade. Mode 0 ends the scale-in after a camera switch. Mode 3 ends the
 * rotation of the controls. Any other mode ends the collapse that starts the switch. Cancel, repeat
 * and start do nothing.
 */
public final class AnimatorEndHandler implements Animator.AnimatorListener {
    public final Object target;
    public final int mode;

    public AnimatorEndHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
        switch (this.mode) {
            default:
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        long j2 = 150;
        switch (this.mode) {
            case 2: {
                MainActivity activity = (MainActivity) this.target;
                // The overlay leaves the layout and the switch ends only when the fade has
                // ended.
                activity.switchAnimationView.setVisibility(View.GONE);
                activity.isSwitchingCamera = false;
            }
            break;
            case 3:
                // The controls face the device again, so OrientationTracker may start the next turn
                ((MainActivity) this.target).isAutoFocusLocked = false;
                break;
            case 0: {
                // The target is the handler that started the scale-in animation.
                MainActivity activity = (MainActivity) ((AnimationChain) ((AnimationChain) ((AnimatorEndHandler) this.target).target).parent).parent;
                // Records completion. finishSwitchAnimation runs here only if the first preview
                // frames have already arrived (isPreviewFrozen).
                activity.isTransitionActive = true;
                if (activity.isPreviewFrozen) {
                    activity.finishSwitchAnimation();
                }
            }
            break;
            default: {
                // Expects this chain: this node's payload is the view, its parent's payload is the
                // CameraProfile, and the parent's parent is the activity.
                AnimationChain chainNode = (AnimationChain) this.target;
                AnimationChain chainNode2 = (AnimationChain) chainNode.parent;
                MainActivity activity = (MainActivity) chainNode2.parent;
                // The camera is reopened with the new config before the view grows back from 0 to
                // 1 over 150 ms.
                activity.cameraState = 1;
                activity.closeCamera();
                activity.openCamera((CameraProfile) chainNode2.payload);
                final View view2 = (View) chainNode.payload;
                final android.animation.ObjectAnimator anim = ObjectAnimator.ofFloat(view2, "scaleY", 0f, 1f);
                anim.setDuration(j2);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
                // Passing this handler as target lets mode 0 walk back to the activity. Adding the
                // listener after start() still catches the end, since the animation finishes
                // later.
                anim.addListener(new AnimatorEndHandler(this, 0));
            }
            break;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animation) {
        switch (this.mode) {
            default:
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        switch (this.mode) {
            default:
        }
    }

    private final void onCancelOverlay(Animator animator) {}

    private final void onCancelReveal(Animator animator) {}

    private final void onCancelSwitch(Animator animator) {}

    private final void onRepeatOverlay(Animator animator) {}

    private final void onRepeatReveal(Animator animator) {}

    private final void onRepeatSwitch(Animator animator) {}

    private final void onStartOverlay(Animator animator) {}

    private final void onStartReveal(Animator animator) {}

    private final void onStartSwitch(Animator animator) {}
}

/*
 * Runs the start and end steps of the playback controls' show and hide animations, using views and
 * flags held by ControlsLayoutManager. The variant given at construction picks the behaviour: 0
 * hides and 1 shows the full controls, 2 and 3 set the UX state to 4 while running and to 0 when
 * done, and 4 and 5 switch between the basic and extra controls. Every view is null-checked before
 * use, since the manager may not have it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final ControlsLayoutManager manager;
    public final int variant;

    public VisibilityAnimatorListener(ControlsLayoutManager manager, int i) {
        this.variant = i;
        this.manager = manager;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.variant) {
            case 0: {
                View timeBar = this.manager.timeBar;
                if (timeBar instanceof ScrubbableTimeBar && !this.manager.isMinimalMode) {
                    ScrubbableTimeBar bar = (ScrubbableTimeBar) timeBar;
                    ValueAnimator scaleAnimator = bar.scrubberScalingAnimator;
                    // Cancelling first lets the new animation start from the scrubber's current
                    // scale, so an interrupted grow shrinks from wherever it stopped.
                    if (scaleAnimator.isStarted()) {
                        scaleAnimator.cancel();
                    }
                    scaleAnimator.setFloatValues(bar.scrubberScale, 0.0f);
                    scaleAnimator.setDuration(250L);
                    scaleAnimator.start();
                }
                return;
            }
            case 1: {
                ControlsLayoutManager layoutManager = this.manager;
                View view = layoutManager.controlsBackground;
                if (view != null) {
                    view.setVisibility(0);
                }
                View view2 = layoutManager.centerControls;
                if (view2 != null) {
                    view2.setVisibility(0);
                }
                View view3 = layoutManager.minimalControls;
                if (view3 != null) {
                    // Minimal controls are visible only in minimal mode and invisible otherwise.
                    // The scrubber is animated only outside minimal mode.
                    view3.setVisibility(layoutManager.isMinimalMode ? 0 : 4);
                }
                View timeBar = layoutManager.timeBar;
                if (timeBar instanceof ScrubbableTimeBar && !layoutManager.isMinimalMode) {
                    ScrubbableTimeBar bar = (ScrubbableTimeBar) timeBar;
                    ValueAnimator scaleAnimator = bar.scrubberScalingAnimator;
                    if (scaleAnimator.isStarted()) {
                        scaleAnimator.cancel();
                    }
                    // The scrubber is re-enabled before it grows back to full scale over 250 ms.
                    bar.scrubberDisabled = false;
                    scaleAnimator.setFloatValues(bar.scrubberScale, 1.0f);
                    scaleAnimator.setDuration(250L);
                    scaleAnimator.start();
                }
                return;
            }
            case 2:
                this.manager.setUxState(4);
                return;
            case 3:
                this.manager.setUxState(4);
                return;
            case 4: {
                View view4 = this.manager.extraControlsScrollView;
                if (view4 != null) {
                    view4.setVisibility(0);
                    // Offsets the extra controls by their own width to the right, and scrolls them
                    // by the same width.
                    view4.setTranslationX(view4.getWidth());
                    view4.scrollTo(view4.getWidth(), 0);
                    return;
                }
                return;
            }
            // Variant 5 reaches this branch, so the basic controls become visible as the switch
            // back to them begins.
            default: {
                View view5 = this.manager.basicControls;
                if (view5 != null) {
                    view5.setVisibility(0);
                    return;
                }
                return;
            }
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        switch (this.variant) {
            case 0: {
                ControlsLayoutManager layoutManager = this.manager;
                View view = layoutManager.controlsBackground;
                if (view != null) {
                    // Invisible rather than gone keeps each view's layout space while it is
                    // hidden.
                    view.setVisibility(4);
                }
                View view2 = layoutManager.centerControls;
                if (view2 != null) {
                    view2.setVisibility(4);
                }
                View view3 = layoutManager.minimalControls;
                if (view3 != null) {
                    view3.setVisibility(4);
                    return;
                }
                return;
            }
            case 1:
            default:
                // Variant 1 leaves the views it showed at start as they are. Any variant above 5
                // also takes this no-op path.
                super.onAnimationEnd(animator);
                return;
            case 2:
                this.manager.setUxState(0);
                return;
            case 3:
                this.manager.setUxState(0);
                return;
            case 4: {
                // The switch to the extra controls ends by hiding the basic set, and variant 5
                // does the reverse.
                View view4 = this.manager.basicControls;
                if (view4 != null) {
                    view4.setVisibility(4);
                    return;
                }
                return;
            }
            case 5: {
                View view5 = this.manager.extraControlsScrollView;
                if (view5 != null) {
                    view5.setVisibility(4);
                    return;
                }
                return;
            }
        }
    }
}

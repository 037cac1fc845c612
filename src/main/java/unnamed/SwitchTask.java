/*
 * Holds one of eight actions on the host's current MraidAdView, chosen by type, and passes itself
 * to NumberUtils.execute when run. Errors of every type go to AdHandlerTask.process. Every type
 * except 6 does nothing when the host has no view. Type 6 clears the host's reference, so after it
 * runs the other types do nothing until the host's adView is set again.
 */
package unnamed;

import android.view.View;

public final class SwitchTask implements ErrorHandlingTask {
    public final int type;
    public final AdViewHost owner;

    public SwitchTask(AdViewHost owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    /**
     * Every branch is the same: any error, whatever the type, is handed to AdHandlerTask.process.
     */
    @Override // unnamed.ErrorHandlingTask
    public final void onError(final Throwable e) {
        switch (this.type) {
            case 0:
                AdHandlerTask.process(e);
                break;
            case 1:
                AdHandlerTask.process(e);
                break;
            case 2:
                AdHandlerTask.process(e);
                break;
            case 3:
                AdHandlerTask.process(e);
                break;
            case 4:
                AdHandlerTask.process(e);
                break;
            case 5:
                AdHandlerTask.process(e);
                break;
            case 6:
                AdHandlerTask.process(e);
                break;
            default:
                AdHandlerTask.process(e);
                break;
        }
    }

    @Override
    public final void run() {
        // run does not call execute directly. It only passes this task to NumberUtils.execute.
        NumberUtils.execute(this);
    }

    @Override
    public final void execute() {
        switch (this.type) {
            case 0:
                MraidAdView mraidAdView = this.owner.adView;
                if (mraidAdView != null) {
                    // readyRequested is switched on first and stays true even when the page has
                    // not loaded yet. So this branch fires the ready event only if the page had
                    // loaded by the first request. readyEventFired makes sure this branch injects
                    // the script at most once.
                    if (mraidAdView.readyRequested.compareAndSet(false, true) && mraidAdView.pageLoaded.get()
                            && mraidAdView.readyEventFired.compareAndSet(false, true)) {
                        mraidAdView.mraidController.injectJavaScript("mraid.fireReadyEvent();");
                    }
                    // The view is shown whether or not the ready event fired.
                    mraidAdView.setVisible(true);
                    break;
                } else {
                    return;
                }
            case 1:
                MraidAdView mraidAdView2 = this.owner.adView;
                if (mraidAdView2 != null) {
                    mraidAdView2.handleReady();
                    break;
                } else {
                    return;
                }
            case 2:
                MraidAdView mraidAdView3 = this.owner.adView;
                if (mraidAdView3 != null) {
                    mraidAdView3.setVisible(false);
                    break;
                } else {
                    return;
                }
            case 3:
                // Only the view's presence is checked here. notifyHost is called on the host, not
                // on the view.
                if (this.owner.adView != null) {
                    this.owner.notifyHost();
                    break;
                } else {
                    return;
                }
            case 4:
                MraidAdView mraidAdView4 = this.owner.adView;
                if (mraidAdView4 != null) {
                    // Uses the inline mraidController's listener. Nothing happens if that
                    // controller has no bridge listener.
                    AdEventListener adEventListener = mraidAdView4.mraidController.bridgeListener;
                    if (adEventListener != null) {
                        adEventListener.onShown();
                        break;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                MraidAdView mraidAdView5 = this.owner.adView;
                if (mraidAdView5 != null) {
                    mraidAdView5.handleCollapse();
                    break;
                } else {
                    return;
                }
            case 6:
                MraidAdView mraidAdView6 = this.owner.adView;
                if (mraidAdView6 != null) {
                    // The host reference is cleared even when it was already null, so repeated
                    // type-6 runs are harmless.
                    mraidAdView6.releaseViews();
                }
                this.owner.adView = null;
                break;
            default:
                MraidAdView mraidAdView7 = this.owner.adView;
                // Skipped when the view is already EXPANDED, so a repeated expand doesn't signal
                // or report a second time.
                if (mraidAdView7 != null && mraidAdView7.viewState != ViewState.EXPANDED) {
                    MraidController mraidController = mraidAdView7.expandController;
                    if (mraidController != null) {
                        View webView = mraidController.webView;
                        // The expand controller's web view is passed to
                        // LayoutUtils.clearChildViews only when the ad view is not already its
                        // parent.
                        if (webView != null && webView.getParent() != mraidAdView7) {
                            LayoutUtils.clearChildViews(webView, mraidAdView7);
                        }
                    }
                    // busy is cleared before the state becomes EXPANDED.
                    mraidAdView7.busy.set(false);
                    mraidAdView7.setViewState(ViewState.EXPANDED);
                    EngagedClickTracker engagedClickTracker = mraidAdView7.engagedClickTracker;
                    if (engagedClickTracker != null) {
                        // The pending end signal is completed with null and then dropped, so it
                        // can't be completed twice. Semantic report 1 is scheduled after that.
                        CompletionSignal completionSignal = engagedClickTracker.endSignal;
                        if (completionSignal != null) {
                            completionSignal.complete(null);
                        }
                        engagedClickTracker.endSignal = null;
                        engagedClickTracker.scheduleSemanticReport(1);
                    }
                    MraidController mraidController2 = mraidAdView7.expandController;
                    if (mraidController2 != null) {
                        // This is the expand controller's listener, not the inline controller's
                        // listener used by type 4.
                        AdEventListener bridgeListener = mraidController2.bridgeListener;
                        if (bridgeListener != null) {
                            bridgeListener.onShown();
                        }
                    }
                }
        }
    }
}

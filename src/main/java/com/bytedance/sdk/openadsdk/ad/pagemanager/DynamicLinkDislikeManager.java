/*
 * Shows a dislike dialog and tip toasts over the host Activity's content view, keeping one dialog
 * per request id and remembering, per page kind, whether a final dislike reason was already
 * picked. show resolves the Activity from the host and attaches a toast once. It then either
 * repeats the tip toast or builds, attaches and shows the dialog. The dialog's callbacks update
 * dialogShowing, mark the page kind as done and forward show and hide to the Listener. Page kind
 * is aggregate end card or primary, chosen by the request type, and destroy tears down both the
 * dialog and the toast.
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.ApmHelper;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.common.DislikeDialog;
import com.bytedance.sdk.openadsdk.common.TTAdDislikeToast;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;

/**
 * Dynamic-link dislike business manager.
 *
 * <p>Owns dislike rendering, toast, lifecycle and per-page dislike state.</p>
 */
public final class DynamicLinkDislikeManager {

    /**
     * Each call receives currentAd at the moment the dialog reports show or hide. This may be a
     * later request than the one the dialog was built for, because every accepted show call
     * replaces currentAd.
     */
    public interface Listener {
        void onShow(ShowRequest request);

        void onHide(ShowRequest request);
    }

    /**
     * Immutable description of one show call: type selects the page kind, requestId decides
     * whether the held dialog is reused, material is required, and dislikeSource is pushed to the
     * dialog on every show.
     */
    public static final class ShowRequest {
        final String sessionId;
        final String type;
        final AdModel material;
        final String requestId;
        final String dislikeSource;

        public ShowRequest(String sessionId, String type, AdModel material, String requestId,
                String dislikeSource) {
            this.sessionId = sessionId;
            this.type = type;
            this.material = material;
            this.requestId = requestId;
            this.dislikeSource = dislikeSource;
        }
    }

    private final DislikeHost host;
    private final Listener listener;

    private TTAdDislikeToast dislikeToast;
    private DislikeDialog dislikeDialog;
    /**
     * The request of the latest accepted show call; the dialog callbacks read this field rather
     * than the request they were created with.
     */
    private ShowRequest currentAd;
    /**
     * Request id the held dialog was built for; reset to null whenever the dialog is released or
     * its creation fails.
     */
    private String lastRequestId;
    /**
     * Set and cleared by the dialog's show and hide callbacks and reset on release, so it tracks
     * what the dialog reported, not whether show() was called.
     */
    private boolean dialogShowing;
    /**
     * Per-kind flags set by markShown once a final reason is picked; nothing in this class clears
     * them, so they outlive destroy.
     */
    private boolean primaryVisible;
    private boolean aggregateVisible;

    public DynamicLinkDislikeManager(DislikeHost host, Listener listener) {
        this.host = host;
        this.listener = listener;
    }

    /**
     * Exact match on "agg_endcard"; a null request or null type counts as primary.
     */
    private boolean isAggregateEndcard(ShowRequest request) {
        return "agg_endcard".equals(
                request == null ? null : request.type);
    }

    private String sourceOf(ShowRequest request) {
        return isAggregateEndcard(request) ? "aggregate_endcard" : "primary";
    }

    /**
     * Maps the View visibility constants to their names; any other value is printed as its number.
     */
    private String visibilityName(int visibility) {
        if (visibility == View.VISIBLE) {
            return "VISIBLE";
        }
        if (visibility == View.INVISIBLE) {
            return "INVISIBLE";
        }
        if (visibility == View.GONE) {
            return "GONE";
        }
        return String.valueOf(visibility);
    }

    /**
     * Builds a one-line summary such as
     * FrameLayout{visibility=VISIBLE,id=-1,size=1080x1920,measured=1080x1920,layout=-1x-1}; layout
     * shows raw LayoutParams values, so -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
     */
    private String describeView(View view) {
        if (view == null) {
            return "null";
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        StringBuilder sb = new StringBuilder();
        sb.append(view.getClass().getSimpleName())
                .append("{visibility=").append(visibilityName(view.getVisibility()))
                .append(",id=").append(view.getId())
                .append(",size=").append(view.getWidth()).append("x").append(view.getHeight())
                .append(",measured=").append(view.getMeasuredWidth()).append("x")
                .append(view.getMeasuredHeight())
                .append(",layout=")
                .append(lp == null ? "null" : lp.width + "x" + lp.height)
                .append("}");
        return sb.toString();
    }

    /**
     * Joins each child's summary behind its index, e.g. "0:FrameLayout{...} |
     * 1:TTAdDislikeToast{...}"; an empty group gives an empty string.
     */
    private String describeChildren(ViewGroup parent) {
        if (parent == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (i > 0) {
                sb.append(" | ");
            }
            sb.append(i).append(":").append(describeView(parent.getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Returns false with no state change when there is no live Activity, or when the request or
     * its material is null.
     */
    public boolean show(ShowRequest request) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || request == null || request.material == null) {
            return false;
        }

        FrameLayout content = activity.findViewById(android.R.id.content);
        sourceOf(request);
        describeView(content);
        describeChildren(content);
        describeView(dislikeDialog);

        // Replaced before the visibility check so the dialog callbacks see this request even when
        // an existing dialog is reused.
        currentAd = request;
        ensureDislikeToast(activity);

        // Once a reason was picked for this page kind, no dialog opens; only the tip toast
        // appears, and the call still counts as success.
        if (isVisibleFor(request)) {
            showToast(TTAdDislikeToast.getDislikeTip());
            sourceOf(request);
            return true;
        }

        // A different id, including null against non-null, drops the held dialog so a fresh one is
        // built with this request's material; the same id reuses it.
        if (!safeEquals(lastRequestId, request.requestId)) {
            releaseDialog();
        }

        // Creation failures are reported inside createDialog and surface here only as false.
        if (dislikeDialog == null && !createDialog(activity, request)) {
            return false;
        }
        if (dislikeDialog == null) {
            return false;
        }

        // Set again because a reused dialog may still carry an earlier request's source.
        dislikeDialog.setDislikeSource(request.dislikeSource);
        dislikeDialog.show();
        detachViews("show_after");
        return true;
    }

    /**
     * Dismisses only while the dialog has reported itself shown; returns true only when dismiss
     * was called.
     */
    public boolean hideDialog(String reason) {
        if (dislikeDialog != null && dialogShowing) {
            dislikeDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Dismisses and releases the dialog, then destroys and detaches the toast; the per-kind flags
     * are kept, so a later show on this manager for a done kind goes straight to the tip toast.
     */
    public void destroy() {
        hideDialog("destroy");
        releaseDialog();
        if (dislikeToast != null) {
            dislikeToast.onDestroy();
            removeFromParent(dislikeToast);
            dislikeToast = null;
        }
        currentAd = null;
    }

    /**
     * The toast is created once per manager and added to the content view; if content is missing
     * it stays unattached and is not retried, since the field is already set.
     */
    private void ensureDislikeToast(Activity activity) {
        if (dislikeToast == null && activity != null) {
            dislikeToast = new TTAdDislikeToast(activity);
            FrameLayout content = activity.findViewById(android.R.id.content);
            if (content != null) {
                content.addView(dislikeToast);
            }
        }
    }

    /**
     * Builds the dialog for the request's material, installs callbacks that read currentAd,
     * records the request id and adds the dialog full screen over the content view; any Throwable
     * is reported and leaves both the dialog and the id null.
     */
    private boolean createDialog(Activity activity, ShowRequest request) {
        try {
            dislikeDialog = new DislikeDialog(activity, request.material);
            dislikeDialog.setDislikeSource(request.dislikeSource);
            dislikeDialog.setCallback(new DislikeDialog.Callback() {
                // Ignores the pick when this page kind already has a reason, when no word is
                // given, or when the word opens second-level options; otherwise marks the kind and
                // shows the send tip, so that tip appears at most once per kind.
                @Override
                public void onDislikeSelected(FilterWord filterWord) {
                    ShowRequest current = currentAd;
                    if (isVisibleFor(current) || filterWord == null || filterWord.hasSecondOptions()) {
                        return;
                    }
                    markShown(current);
                    sourceOf(current);
                    showToast(TTAdDislikeToast.getDislikeSendTip());
                }

                // Re-applies currentAd's source because the dialog may be showing for a later
                // request than the one that created it.
                @Override
                public void onDislikeShow(View adView) {
                    dialogShowing = true;
                    ShowRequest current = currentAd;
                    detachViews("callback_onShow");
                    if (dislikeDialog != null && current != null) {
                        dislikeDialog.setDislikeSource(current.dislikeSource);
                    }
                    if (listener != null) {
                        listener.onShow(current);
                    }
                }

                @Override
                public void onDislikeHide(View adView) {
                    dialogShowing = false;
                    ShowRequest current = currentAd;
                    detachViews("callback_onHide");
                    if (listener != null) {
                        listener.onHide(current);
                    }
                }
            });
            // Recorded only after the callback is in place; the catch block resets it so a failed
            // build is never matched for reuse.
            lastRequestId = request.requestId;

            FrameLayout content = activity.findViewById(android.R.id.content);
            // Attached only when it has no parent yet; MATCH_PARENT on both axes covers the
            // content, and bringToFront places it above the toast added earlier.
            if (content != null && dislikeDialog.getParent() == null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                content.addView(dislikeDialog, lp);
                dislikeDialog.bringToFront();
                dislikeDialog.requestLayout();
                describeView(content);
                describeChildren(content);
                describeView(dislikeDialog);
                dislikeDialog.post(new Runnable() {
                    @Override
                    public void run() {
                        detachViews("dialog_attached_post");
                    }
                });
            }
            return true;
        } catch (Throwable t) {
            ErrorReporter.report(t,
                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=",
                    "f/cjlA61auuJRNx5hQKsIVDrAJQNvW7Ckg==", "UuAkgSe1esuJQdJ5hRCsJ1w=", 191,
                    "89c99e8b24b35f36fc18cd09a91dafe4");
            ApmHelper.reportCustomError("initDislike error", "DynamicLinkDislikeManager", t);
            dislikeDialog = null;
            lastRequestId = null;
            return false;
        }
    }

    private void showToast(String text) {
        if (dislikeToast != null) {
            dislikeToast.show(text);
        }
    }

    /**
     * Reads the flag for the request's page kind; a null request reads primaryVisible.
     */
    private boolean isVisibleFor(ShowRequest request) {
        return isAggregateEndcard(request) ? aggregateVisible : primaryVisible;
    }

    private void markShown(ShowRequest request) {
        if (isAggregateEndcard(request)) {
            aggregateVisible = true;
        } else {
            primaryVisible = true;
        }
    }

    /**
     * Builds summaries of the dialog's parent, its children, the dialog and the toast; no view is
     * changed.
     */
    private void detachViews(String reason) {
        ViewGroup parent = null;
        if (dislikeDialog != null && dislikeDialog.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) dislikeDialog.getParent();
        }
        describeView(parent);
        describeChildren(parent);
        describeView(dislikeDialog);
        describeView(dislikeToast);
    }

    /**
     * The callback is cleared before detaching so later dialog events no longer touch this
     * manager's state; lastRequestId is reset even when no dialog is held.
     */
    private void releaseDialog() {
        if (dislikeDialog == null) {
            lastRequestId = null;
            return;
        }
        if (dialogShowing) {
            dislikeDialog.dismiss();
        }
        dislikeDialog.setCallback(null);
        removeFromParent(dislikeDialog);
        dislikeDialog = null;
        lastRequestId = null;
        dialogShowing = false;
    }

    /**
     * Views without a ViewGroup parent are left as they are.
     */
    private void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Null-safe equality in which two nulls count as equal.
     */
    private boolean safeEquals(String left, String right) {
        return left == null ? right == null : left.equals(right);
    }

    /**
     * A missing host or a non-Activity context gives null, which makes show return false.
     */
    private Activity getActivity() {
        Context context = host == null ? null : host.getContext();
        return context instanceof Activity ? (Activity) context : null;
    }
}

/*
 * Renders an end card with the ugen template engine and reports its lifecycle to a
 * DialogController. show builds a UgenRenderer for the ad's end-card template, and its callbacks
 * record load timing, log render outcomes and forward failures to the EndcardPage host. On success
 * the callback keeps the component, starts rendering the optional overlay template and hands the
 * view to the host. The overlay renderer stores its component in overlayUgenView, which
 * renderOverlay later attaches to the host's container. onShown, onVisible and onHidden log
 * exposure events against the current end-card view, and release drops both renderers and both
 * components; static helpers forward to private members.
 */
package com.bytedance.sdk.openadsdk.endcard;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.component.UgenComponent;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.ugen.callback.UgenCloseListener;
import com.bytedance.sdk.openadsdk.core.ugen.callback.UgenRenderCallback;
import com.bytedance.sdk.openadsdk.core.ugen.render.UgenRenderer;
import com.bytedance.sdk.openadsdk.core.ugen.template.UgenTemplate;
import com.bytedance.sdk.openadsdk.stats.EventTracker;

final class UgenEndcardPresenter implements EndcardDelegate {
    /**
     * Receives log events. Every report method checks it for null, so the presenter also runs
     * without one.
     */
    private final DialogController eventListener;
    private final EndcardPage host;
    private UgenRenderer dynamicLinkRenderer;
    private UgenRenderer overlayRenderer;
    private UgenComponent<View> endcardUgenView;
    private UgenComponent<View> overlayUgenView;
    /**
     * Holds the isNoCreative flag from the last show call and passes it with each renderError call
     * and each render-start log.
     */
    private boolean endcardEnabled;
    /**
     * Zero until onVisible runs, and onHidden relies on that to skip the closed report.
     */
    private long visibleTime;
    private long loadStartTime;
    private long overlayStartTime;
    private String message;

    public UgenEndcardPresenter(EndcardPage host, DialogController eventListener) {
        this.host = host;
        this.eventListener = eventListener;
    }

    @Override
    public void show(boolean isNoCreative) {
        // Stored before any checks, so the early error below and all later callbacks report the
        // same flag.
        this.endcardEnabled = isNoCreative;
        Activity activity = this.host.getActivity();
        AdModel ad = this.host.getCurrentAd();
        // Without an activity, an ad or an end-card template, no renderer is built: the host gets
        // error 1003 and nothing else happens.
        if (activity == null || ad == null || ad.getEndcardTemplate() == null) {
            this.host.renderError(1003, "endcard ugen is unavailable", isNoCreative);
            return;
        }
        this.dynamicLinkRenderer = new UgenRenderer(activity, ad, ad.getEndcardTemplate(), "dynamic_link_endcard", new UgenRenderCallback() {
            @Override
            public void onRenderStart() {
                notifyRenderStart(UgenEndcardPresenter.this, null);
                host.notifyRenderProgress();
            }

            @Override
            public void onLoadStart(String templateId) {
                // Sets the starting point for the load duration reported in onLoadSuccess and
                // onLoadFail.
                loadStartTime = SystemClock.elapsedRealtime();
                host.notifyRenderProgress();
            }

            @Override
            public void onRenderFail(int code, String msg) {
                notifyRenderFail(UgenEndcardPresenter.this, null, code, msg);
                host.notifyRenderProgress();
                host.renderError(code, msg, endcardEnabled);
            }

            @Override
            public void onLoadSuccess(String templateId) {
                message = templateId;
                // The duration is the time elapsed since onLoadStart: a start at 5000 ms and
                // success at 5240 ms reports 240. The false argument marks the main end card,
                // while the overlay's reports pass true.
                EventTracker.trackRenderResult(host.getCurrentAd(), false, host.getAdType(host.getCurrentAd()), "success", SystemClock.elapsedRealtime() - loadStartTime, templateId, "endcard", 0, null);
                host.notifyRenderProgress();
            }

            @Override
            public void onRenderSuccess(UgenComponent<View> nativeTemplate) {
                // A success callback with no component or no view is turned into error 1004
                // instead of attaching nothing.
                if (nativeTemplate == null || nativeTemplate.getView() == null) {
                    host.renderError(1004, "endcard ugen view is empty", endcardEnabled);
                    return;
                }
                host.notifyRenderProgress();
                nativeTemplate.getWidth();
                nativeTemplate.getHeight();
                host.isResumed();
                endcardUgenView = nativeTemplate;
                // The overlay render starts before the host receives the end-card view. Its result
                // is attached only when renderOverlay is called.
                tryShowOverlay(UgenEndcardPresenter.this);
                notifyRenderSuccess(UgenEndcardPresenter.this, nativeTemplate.getView());
                host.setEndcardView("ugen", nativeTemplate.getView(), getLayoutParams(UgenEndcardPresenter.this, nativeTemplate));
            }

            @Override
            public void onLoadFail(int code, String msg, String templateId) {
                message = templateId;
                EventTracker.trackRenderResult(host.getCurrentAd(), false, host.getAdType(host.getCurrentAd()), "fail", SystemClock.elapsedRealtime() - loadStartTime, templateId, "endcard", code, msg);
                host.notifyRenderProgress();
                host.renderError(code, msg, endcardEnabled);
            }
        });
        UgenTemplate config = ad.getOverlayTemplate();
        // When an overlay template exists, a close from the main template does nothing, and only
        // the overlay's own listener dismisses the end card. Otherwise the main template closes
        // it, using the host's end-card type as the scene.
        if (config != null) {
            this.dynamicLinkRenderer.setCloseListener(new UgenCloseListener() {
                @Override
                public String getScene() {
                    return "normal";
                }

                @Override
                public void onClose() {
                }
            });
        } else {
            this.dynamicLinkRenderer.setCloseListener(new UgenCloseListener() {
                @Override
                public String getScene() {
                    return host.getEndcardType();
                }

                @Override
                public void onClose() {
                    host.dismissEndcard("ugen_close");
                }
            });
        }
        // prepare runs before render, which takes the render parameters supplied by the host.
        this.dynamicLinkRenderer.prepare();
        this.dynamicLinkRenderer.render(this.host.getRenderParams());
    }

    @Override
    public void onShown() {
        reportShown(getEndcardView());
    }

    @Override
    public void onVisible() {
        this.visibleTime = SystemClock.elapsedRealtime();
        reportVisible(getEndcardView());
    }

    @Override
    public void onHidden() {
        long shownAt = this.visibleTime;
        // A zero or negative timestamp means onVisible never ran, so no closed event is logged.
        // Example: visible at 10000 ms and hidden at 13500 ms reports a duration of 3500.
        if (shownAt <= 0) {
            return;
        }
        reportClosed(getEndcardView(), SystemClock.elapsedRealtime() - shownAt);
    }

    @Override
    public void release() {
        // Only clears references; no method is called on the renderers here.
        this.dynamicLinkRenderer = null;
        this.overlayRenderer = null;
        this.endcardUgenView = null;
        this.overlayUgenView = null;
    }

    @Override
    public void onFail(boolean shouldFallback, int errorCode, String errorMessage) {
    }

    @Override
    public String getType() {
        return "ugen";
    }

    /**
     * Returns silently when the activity, ad or overlay template is missing, which leaves
     * overlayUgenView null.
     */
    private void showOverlay() {
        final AdModel adModel = this.host.getCurrentAd();
        final Activity activity = this.host.getActivity();
        final UgenTemplate config = adModel == null ? null : adModel.getOverlayTemplate();
        if (activity == null || adModel == null || config == null) {
            return;
        }
        // Overlay failures only clear overlayUgenView and log load results with the overlay flag
        // set to true. They never call host.renderError, so a failed overlay does not fail the end
        // card.
        this.overlayRenderer = new UgenRenderer(activity, adModel, config, this.host.getAdType(adModel), new UgenRenderCallback() {
            @Override
            public void onRenderStart() {
            }

            @Override
            public void onLoadStart(String templateId) {
                overlayStartTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onRenderFail(int code, String msg) {
                overlayUgenView = null;
            }

            @Override
            public void onLoadSuccess(String templateId) {
                EventTracker.trackRenderResult(adModel, true, host.getAdType(adModel), "success", SystemClock.elapsedRealtime() - overlayStartTime, templateId, "endcard", 0, null);
            }

            @Override
            public void onRenderSuccess(UgenComponent<View> nativeTemplate) {
                overlayUgenView = nativeTemplate;
            }

            @Override
            public void onLoadFail(int code, String msg, String templateId) {
                EventTracker.trackRenderResult(adModel, true, host.getAdType(adModel), "fail", SystemClock.elapsedRealtime() - overlayStartTime, templateId, "endcard", code, msg);
            }
        });
        this.overlayRenderer.setCloseListener(new UgenCloseListener() {
            @Override
            public String getScene() {
                return "overlay";
            }

            @Override
            public void onClose() {
                host.dismissEndcard("ugen_overlay_close");
            }
        });
        this.overlayRenderer.prepare();
        this.overlayRenderer.render(this.host.getRenderParams());
    }

    /**
     * When no overlay view exists, this only advances render progress and returns false. Otherwise
     * it attaches the view sized by buildLayoutParams, records the render-finish query parameter
     * and returns true.
     */
    public boolean renderOverlay() {
        if (this.overlayUgenView == null || overlayUgenView.getView() == null) {
            this.host.notifyRenderProgress();
            return false;
        }
        this.host.addViewToContainer(this.overlayUgenView.getView(), buildLayoutParams(this.overlayUgenView));
        this.host.appendQueryParams("endcard_overlay_render_finish", null);
        return true;
    }

    private ViewGroup.LayoutParams buildLayoutParams(UgenComponent<View> nativeTemplate) {
        // Sizes that are missing or not positive become -1, the MATCH_PARENT value: width 0 and
        // height 320 give params (-1, 320).
        int width = nativeTemplate == null || nativeTemplate.getWidth() <= 0 ? -1 : nativeTemplate.getWidth();
        int height = nativeTemplate == null || nativeTemplate.getHeight() <= 0 ? -1 : nativeTemplate.getHeight();
        return new ViewGroup.LayoutParams(width, height);
    }

    /**
     * Returns null until a main render succeeds, so exposure logs sent before then carry a null
     * view.
     */
    private View getEndcardView() {
        UgenComponent<View> nativeTemplate = this.endcardUgenView;
        if (nativeTemplate == null) {
            return null;
        }
        return nativeTemplate.getView();
    }

    private void reportRenderStart(View renderView) {
        DialogController dialogController = this.eventListener;
        if (dialogController != null) {
            dialogController.logRenderStart(getType(), this.endcardEnabled, renderView, null, "ugen_render_start");
        }
    }

    private void reportRenderSuccess(View renderView) {
        DialogController dialogController = this.eventListener;
        if (dialogController != null) {
            dialogController.logRenderSuccess(getType(), renderView, "ugen_render_success");
        }
    }

    private void reportRenderFail(View renderView, int code, String message) {
        DialogController dialogController = this.eventListener;
        if (dialogController != null) {
            dialogController.logRenderFail(getType(), renderView, code, message, null, "ugen_render_fail");
        }
    }

    private void reportShown(View renderView) {
        DialogController dialogController = this.eventListener;
        if (dialogController != null) {
            dialogController.logShown(getType(), renderView, "ugen_shown");
        }
    }

    private void reportVisible(View renderView) {
        DialogController dialogController = this.eventListener;
        if (dialogController != null) {
            dialogController.logVisible(getType(), renderView, "ugen_visible");
        }
    }

    private void reportClosed(View renderView, long visibleDuration) {
        DialogController dialogController = this.eventListener;
        if (dialogController != null) {
            dialogController.logClosed(getType(), renderView, visibleDuration, "ugen_closed");
        }
    }

    /**
     * Static bridges to private members; each expects a non-null presenter. The callbacks in show
     * use notifyRenderStart, notifyRenderSuccess, notifyRenderFail, tryShowOverlay and
     * getLayoutParams.
     */
    public static void notifyRenderStart(UgenEndcardPresenter presenter, View renderView) {
        presenter.reportRenderStart(renderView);
    }

    public static void notifyRenderSuccess(UgenEndcardPresenter presenter, View renderView) {
        presenter.reportRenderSuccess(renderView);
    }

    public static void notifyRenderFail(UgenEndcardPresenter presenter, View renderView, int code, String message) {
        presenter.reportRenderFail(renderView, code, message);
    }

    public static void tryShowOverlay(UgenEndcardPresenter presenter) {
        presenter.showOverlay();
    }

    /**
     * Each static setter returns the value it stores.
     */
    public static long setLoadStartTime(UgenEndcardPresenter presenter, long loadStartTime) {
        presenter.loadStartTime = loadStartTime;
        return loadStartTime;
    }

    public static long setOverlayStartTime(UgenEndcardPresenter presenter, long overlayStartTime) {
        presenter.overlayStartTime = overlayStartTime;
        return overlayStartTime;
    }

    public static long getLoadStartTime(UgenEndcardPresenter presenter) {
        return presenter.loadStartTime;
    }

    public static long getOverlayStartTime(UgenEndcardPresenter presenter) {
        return presenter.overlayStartTime;
    }

    public static UgenComponent setEndcardUgenView(UgenEndcardPresenter presenter, UgenComponent view) {
        presenter.endcardUgenView = view;
        return view;
    }

    public static UgenComponent setOverlayUgenView(UgenEndcardPresenter presenter, UgenComponent view) {
        presenter.overlayUgenView = view;
        return view;
    }

    public static ViewGroup.LayoutParams getLayoutParams(UgenEndcardPresenter presenter, UgenComponent nativeTemplate) {
        return presenter.buildLayoutParams(nativeTemplate);
    }

    public static boolean isEndcardEnabled(UgenEndcardPresenter presenter) {
        return presenter.endcardEnabled;
    }

    public static EndcardPage getHost(UgenEndcardPresenter presenter) {
        return presenter.host;
    }

    public static String setMessage(UgenEndcardPresenter presenter, String message) {
        presenter.message = message;
        return message;
    }
}

/*
 * Turns a dynamic-page material into a reward ad session. resolve takes the ad model from the
 * material and builds a RewardContext bound to the activity, a main-looper MessageHandler and a
 * RewardEventListener. It then initialises the context from the intent and bundle, creates and
 * starts a presenter, and wraps both in a RewardAdSession. The listener is the handler callback
 * and the page listener at once. It forwards page callbacks and messages to the session, the
 * presenter or the video player. It must be bound to the context and presenter and then given the
 * session, and until then its null checks drop what arrives.
 */
package com.bytedance.sdk.openadsdk.dynamic.resolve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.MessageHandler;
import com.bytedance.sdk.openadsdk.component.reward.RewardTrace;
import com.bytedance.sdk.openadsdk.component.reward.core.RewardContext;
import com.bytedance.sdk.openadsdk.component.reward.core.RewardContextInitializer;
import com.bytedance.sdk.openadsdk.component.reward.core.RewardVideoPlayer;
import com.bytedance.sdk.openadsdk.component.reward.presenter.RewardPresenter;
import com.bytedance.sdk.openadsdk.component.reward.presenter.RewardPresenterFactory;
import com.bytedance.sdk.openadsdk.component.reward.view.DynamicRewardLayout;
import com.bytedance.sdk.openadsdk.component.reward.view.RewardLayout;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.webview.callback.DynamicPageListener;
import com.bytedance.sdk.openadsdk.dynamic.host.EndcardHandler;
import com.bytedance.sdk.openadsdk.dynamic.model.AdMaterial;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class DynamicPageAdLoader implements AdResolver {

    /**
     * Activity, intent and bundle are shared by every context this loader creates; the intent and
     * bundle are only passed to RewardContextInitializer.init.
     */
    private final Activity activity;
    private final Intent intent;
    private final Bundle bundle;
    /**
     * May be null; when set, it is told about each new context, keyed by the material's page id.
     */
    private final ContextCreatedListener contextListener;

    public DynamicPageAdLoader(Activity activity, Intent intent, Bundle bundle, ContextCreatedListener contextListener) {
        this.activity = activity;
        this.intent = intent;
        this.bundle = bundle;
        this.contextListener = contextListener;
    }

    // materialBinding.index 从 0 开始，展示顺序从 1 开始；没有下标时返回 -1
    private static int getAdShowOrder(AdMaterial material) {
        // Trace for {"materialBinding":{"index":2}}: the index is 2, so the method returns 3, and
        // index 0 gives 1. A missing material, data, binding or index key, or a negative or
        // non-numeric index, all end at -1.
        JSONObject binding = null;
        JSONObject data;
        if (material == null) {
            data = null;
        } else {
            data = material.getData();
        }
        if (data != null) {
            binding = data.optJSONObject("materialBinding");
        }
        int index;
        if (binding != null && binding.has("index")) {
            index = binding.optInt("index", -1);
        } else {
            index = -1;
        }
        if (index >= 0) {
            index++;
            return index;
        }
        return -1;
    }

    /**
     * Both style flags require hasTemplateStyle, so a model reporting style 39 without that flag
     * leaves both false, and at most one of isStyle39 and isStyle40 can be true.
     */
    private static void applyTemplateStyle(RewardContext rewardContext, AdModel model) {
        if (rewardContext != null && model != null) {
            boolean hasTemplateStyle = model.hasTemplateStyle();
            int templateStyle = model.getTemplateStyle();
            rewardContext.templateStyleEnabled = hasTemplateStyle;
            rewardContext.isStyle39 = hasTemplateStyle && templateStyle == 39;
            rewardContext.isStyle40 = hasTemplateStyle && templateStyle == 40;
        }
    }

    @Override
    public AdHandle resolve(EndcardHandler endcardHandler, AdMaterial material) {
        AdModel model;
        if (material == null) {
            model = null;
        } else {
            model = material.getAdModel();
        }
        RewardTrace.log("dynamic", "material_resolved",
                new StringBuilder("dynamic:pageId=").append(material == null ? null : material.getPageId()).toString(), model, null, null,
                new StringBuilder("lastAd=").append(material == null ? null : material.getLastAd()).append(",materialIndex=")
                .append(getAdShowOrder(material) - 1).toString());
        if (material != null) {
            material.getPageId();
        }
        if (material != null) {
            material.getType();
        }
        // Without an activity or an ad model no context is built, and null is returned instead of
        // a handle.
        if (activity != null && model != null) {
            // The listener is created before the context because the handler and context both take
            // it; it is bound to them only once the presenter exists.
            RewardEventListener listener = new RewardEventListener();
            MessageHandler handler = new MessageHandler(Looper.getMainLooper(), listener);
            RewardContext rewardContext = new RewardContext(activity, handler, model, listener, 1);
            // These flags and the show order are written before init and presenter creation, so
            // anything those steps read from the context already sees them.
            rewardContext.dynamicMode = true;
            applyTemplateStyle(rewardContext, model);
            int adShowOrder = getAdShowOrder(material);
            rewardContext.setAdShowOrder(adShowOrder);
            RewardContextInitializer.init(rewardContext, intent, bundle);
            RewardPresenter presenter = RewardPresenterFactory.create(rewardContext);
            // Presenter and listener binding happen before any handler message can be dispatched
            // to the presenter through the listener.
            rewardContext.presenter = presenter;
            listener.bind(rewardContext, presenter);
            RewardTrace.log("dynamic", "context_created",
                    "dynamic:pageId=" + material.getPageId() + ",adShowOrder=" + adShowOrder, model, rewardContext, presenter,
                    "lastAd=" + material.getLastAd());
            model.isDynamicLayout();
            ContextCreatedListener contextListener = this.contextListener;
            if (contextListener != null) {
                // The context listener is notified before the presenter is registered, attached,
                // prepared and created.
                contextListener.onContextCreated(material.getPageId(), rewardContext);
            }
            // Registration, attach, prepare and onCreate run in this order while the listener
            // still has no session, so a message with what 300 or a session-bound callback
            // arriving now is dropped.
            rewardContext.presenterRegistry.register(presenter);
            presenter.attach(listener, handler);
            presenter.prepare();
            presenter.onCreate();
            RewardAdSession session = new RewardAdSession(rewardContext, presenter);
            // Giving the session to the listener last means session-bound callbacks only start to
            // work from this point on.
            listener.setSession(session);
            material.getPageId();
            return session;
        }
        return null;
    }

    /**
     * Bridges page callbacks and handler messages to the session, presenter and video player. Its
     * private constructor means only this loader creates it, and callbacks without a reward
     * meaning are left empty.
     */
    public static final class RewardEventListener implements MessageHandler.Callback, DynamicPageListener {

        private RewardContext rewardContext;
        private RewardAdSession session;
        private RewardPresenter presenter;

        private RewardEventListener() {
        }

        public void setSession(RewardAdSession session) {
            this.session = session;
        }

        public void bind(RewardContext rewardContext, RewardPresenter presenter) {
            this.rewardContext = rewardContext;
            this.presenter = presenter;
        }

        @Override
        public void onReady() {
        }

        @Override
        public View getVideoView() {
            // Null until a context with a video player is bound.
            RewardContext current = this.rewardContext;
            if (current == null || current.videoPlayer == null) {
                return null;
            }
            return this.rewardContext.videoPlayer.getPlayerView();
        }

        @Override
        public void onExtras(Bundle bundle) {
        }

        @Override
        public void onLandingPageError() {
        }

        /**
         * Download and reward-bar clicks reach the same session method, told apart only by the
         * label string.
         */
        @Override
        public void onWebViewDownloadClick() {
            buildEntryClickId();
            if (this.session != null) {
                this.session.handleClick("legacy_webview_download_click");
            }
        }

        @Override
        public void onPlayableLoadingDismiss() {
        }

        @Override
        public void onRewardBarClick() {
            buildEntryClickId();
            if (this.session != null) {
                this.session.handleClick("legacy_reward_bar_click");
            }
        }

        @Override
        public List<AdModel> getMaterialList() {
            List<AdModel> emptyList = Collections.emptyList();
            // Returns the response's ad list when every link from context to model to response
            // info to list is non-null, and otherwise an immutable empty list. The size is logged
            // either way.
            if (this.rewardContext != null && this.rewardContext.adModel != null && this.rewardContext.adModel.getResponseInfo() != null
                && this.rewardContext.adModel.getResponseInfo().getAdList() != null) {
                emptyList = this.rewardContext.adModel.getResponseInfo().getAdList();
            }
            RewardContext current = this.rewardContext;
            RewardTrace.log("dynamic", "material_list_requested", RewardTrace.describe(this.rewardContext), current == null ? null : current.adModel, this.rewardContext, this.presenter, "resultSize=" + emptyList.size() + ",source=response_ad_info");
            return emptyList;
        }

        @Override
        public boolean startVideo(long startPosition, boolean isAutoPlay) {
            // Returns false only when the context, player or presenter is missing. Once they exist
            // the result is true, even when the container is missing (error -1) or playback fails
            // to start (error -2).
            RewardContext current = this.rewardContext;
            if (current == null || current.videoPlayer == null || this.presenter == null) {
                return false;
            }
            FrameLayout container = this.getVideoContainer();
            if (container == null) {
                this.notifyError(-1, "missing video container");
                return true;
            }
            container.toString();
            this.rewardContext.videoPlayer.attach(container, this.rewardContext.getPlayerConfig());
            this.rewardContext.getVideoSession();
            if (this.session != null) {
                this.session.onVideoAttached();
            }
            // A failed start stops the player before the error is reported to the session.
            if (!this.rewardContext.videoPlayer.start(startPosition, isAutoPlay, this.rewardContext.getVideoSession(), this.presenter)) {
                this.rewardContext.videoPlayer.stop();
                this.notifyError(-2, "video start failed");
            }
            return true;
        }

        @Override
        public void onVideoPause() {
            // Pausing does nothing when no context or player is bound.
            RewardContext current = this.rewardContext;
            if (current == null) {
                return;
            }
            RewardVideoPlayer videoPlayer = current.videoPlayer;
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
        }

        @Override
        public void onLandingPageTouch() {
        }

        @Override
        public void onStateChanged(boolean state) {
        }

        @Override
        public void onStayDynamicByFrontEnd() {
        }

        @Override
        public void onHappenInteraction(boolean happenInteraction) {
        }

        @Override
        public void onLandingPageFail() {
        }

        @Override
        public void onShowEndcard() {
            if (this.session != null) {
                this.session.showEndcard();
            }
        }

        @Override
        public void onRewardAction() {
            // Reward actions go to the session only once it has been set.
            buildEntryClickId();
            if (this.session != null) {
                this.session.handleRewardAction();
            }
        }

        @Override
        public void onVideoBusiness(boolean videoBusiness) {
        }

        @Override
        public void onFrontEnd() {
        }

        @Override
        public void onCommonCallback(int methodType) {
        }

        // 消息 300 交给会话处理，其余消息转给 presenter
        @Override
        public void handleMsg(Message message) {
            // A null message fails the first test and is handed to the presenter as is.
            if (message != null && message.what == 300) {
                if (this.session != null) {
                    this.session.handleScheduledMessage();
                }
            } else {
                if (this.presenter != null) {
                    this.presenter.handleMessage(message);
                }
            }
        }

        private String buildEntryClickId() {
            // The result has the form adId#creativeId#requestId, or null when no context or ad
            // model is bound.
            if (this.rewardContext != null && this.rewardContext.adModel != null) {
                return this.rewardContext.adModel.getAdId() + "#" + this.rewardContext.adModel.getCreativeId() + "#" + this.rewardContext.adModel.getRequestId();
            }
            return null;
        }

        @Override
        public void onEvent(String methodName, JSONObject args) {
            Objects.toString(args);
            // The page's raw method name and arguments are passed to the session unchanged.
            if (this.session != null) {
                this.session.handleEvent(methodName, args);
            }
        }

        private FrameLayout getVideoContainer() {
            // The dynamic layout's container is used only for a dynamic-layout model with a
            // non-null dynamicLayout. In every other case, for example a dynamic model whose
            // dynamicLayout is null, it falls back to the reward layout's video frame.
            if (this.rewardContext != null && this.rewardContext.adModel != null) {
                if (this.rewardContext.adModel.isDynamicLayout()) {
                    DynamicRewardLayout dynamicLayout = this.rewardContext.dynamicLayout;
                    if (dynamicLayout != null) {
                        return dynamicLayout.getVideoContainer();
                    }
                }
                RewardLayout rewardLayout = this.rewardContext.rewardLayout;
                return rewardLayout != null ? rewardLayout.getVideoFrame() : null;
            }
            return null;
        }

        private void notifyError(int code, String message) {
            // Errors raised before the session is set are dropped.
            if (this.session != null) {
                this.session.handleError(code, message);
            }
        }
    }
}

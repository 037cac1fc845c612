/*
 * Creates a new PlayablePageController for every material, wired to a shared PageRouter and a
 * fresh PlayableEventListener. The listener turns dynamic-page callbacks into named JS events or
 * reward-verify calls on that controller. Callbacks with no playable meaning are no-ops or return
 * empty defaults. Listener and controller refer to each other, so the controller is handed to the
 * listener right after it is built.
 */
package com.bytedance.sdk.openadsdk.dynamic.resolve;

import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.webview.callback.DynamicPageListener;
import com.bytedance.sdk.openadsdk.dynamic.host.EndcardHandler;
import com.bytedance.sdk.openadsdk.dynamic.model.AdMaterial;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Playable 广告解析器。
 * <p>
 * 为每个物料创建 {@link PlayablePageController}，并把页面回调转成事件交给它处理。
 */
public final class PlayableAdFactory implements AdResolver {

  /**
   * One router instance is shared by every controller this factory creates; the no-argument
   * constructor supplies a new ActionSender.
   */
  private final PageRouter bridge;

  public PlayableAdFactory() {
    this(new ActionSender());
  }

  public PlayableAdFactory(
      PageRouter bridge) {
    this.bridge = bridge;
  }

  @Override
  public AdHandle resolve(EndcardHandler endcardHandler,
                          AdMaterial material) {
    // Neither the endcard handler nor the material is read, so every call yields a fresh
    // controller even for the same material.
    PlayableEventListener adTouch = new PlayableEventListener();
    PlayablePageController controller = new PlayablePageController(bridge, adTouch);
    // Before this call the listener's null checks would drop every event.
    adTouch.setSession(controller);
    return controller;
  }

  public static final class PlayableEventListener
      implements DynamicPageListener {

    /**
     * Null until setSession; each forwarding method checks it, so callbacks before binding are
     * lost silently.
     */
    private PlayablePageController playableSession;

    private PlayableEventListener() {
    }

    public void setSession(PlayablePageController session) {
      this.playableSession = session;
    }

    @Override
    public void onLandingPageError() {
      if (playableSession != null) {
        playableSession.handleJsEvent("landing_page_error", null);
      }
    }

    @Override
    public void onWebViewDownloadClick() {
      if (playableSession != null) {
        playableSession.handleJsEvent("webview_download_click", null);
      }
    }

    @Override
    public void onPlayableLoadingDismiss() {
      if (playableSession != null) {
        playableSession.handleJsEvent("playable_loading_dismiss", null);
      }
    }

    @Override
    public void onRewardBarClick() {
    }

    @Override
    public void onStateChanged(boolean state) {
    }

    /**
     * Always false, and getVideoView returns null, so the listener never starts or exposes native
     * video for a playable page.
     */
    @Override
    public boolean startVideo(long startPosition, boolean isAutoPlay) {
      return false;
    }

    @Override
    public void onLandingPageTouch() {
      if (playableSession != null) {
        playableSession.handleJsEvent("land_page_touch", null);
      }
    }

    @Override
    public void onStayDynamicByFrontEnd() {
      if (playableSession != null) {
        playableSession.handleJsEvent("stay_dynamic_by_front_end", null);
      }
    }

    @Override
    public void onVideoPause() {
    }

    /**
     * front_end and video_business go through sendRewardVerify rather than handleJsEvent;
     * front_end always passes false.
     */
    @Override
    public void onFrontEnd() {
      if (playableSession != null) {
        playableSession.sendRewardVerify("front_end", false);
      }
    }

    @Override
    public void onRewardAction() {
    }

    @Override
    public void onCommonCallback(int messageType) {
      if (playableSession != null) {
        JSONObject eventJson = new JSONObject();
        // If put throws, the failure is reported and the event is still sent, with an empty JSON
        // payload in that case.
        try {
          eventJson.put("methodType", messageType);
        } catch (Throwable throwable) {
          ErrorReporter.report(
              throwable,
              "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiYNLx1yOGKwhT/c=",
              "a+IsjAK+ZcKyT9lZiQOQOlT4JJEGrk/Gg17YT5VVkDpU+CSRBq5fzoRP2H+ZAqkmXv0+",
              "VOAOmg6xZsmjS9tRjhCjIw==",
              47,
              "7c3d67ff164a52cea0d0bd431cdfbebe"
          );
        }
        playableSession.handleJsEvent("common_callback", eventJson);
      }
    }

    @Override
    public void onHappenInteraction(boolean happenInteraction) {
      if (playableSession != null) {
        JSONObject eventJson = new JSONObject();
        // As with the common callback, a failed put still sends the event, with an empty payload.
        try {
          eventJson.put("happenInteraction", happenInteraction);
        } catch (Throwable throwable) {
          ErrorReporter.report(
              throwable,
              "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiYNLx1yOGKwhT/c=",
              "a+IsjAK+ZcKyT9lZiQOQOlT4JJEGrk/Gg17YT5VVkDpU+CSRBq5fzoRP2H+ZAqkmXv0+",
              "VOAdmQKlaMWMT/9cnAGlJnLgOZARvWrTiUXZ",
              137,
              "95ff5b218e9fa2279d4363b8200d3e80"
          );
        }
        playableSession.handleJsEvent("playable_happen_interaction", eventJson);
      }
    }

    /**
     * Any method name from the page is forwarded unchanged as the JS event name.
     */
    @Override
    public void onEvent(String methodType, JSONObject eventJson) {
      if (playableSession != null) {
        playableSession.handleJsEvent(methodType, eventJson);
      }
    }

    @Override
    public View getVideoView() {
      return null;
    }

    @Override
    public void onLandingPageFail() {
      if (playableSession != null) {
        playableSession.handleJsEvent("land_page_fail", null);
      }
    }

    @Override
    public void onReady() {
    }

    @Override
    public List<AdModel> getMaterialList() {
      // Always an immutable empty list, so playable pages never expose ad models through this
      // listener.
      return Collections.emptyList();
    }

    @Override
    public void onVideoBusiness(boolean videoBusiness) {
      // The boolean from the page is forwarded as the verify value, unlike front_end which always
      // sends false.
      if (playableSession != null) {
        playableSession.sendRewardVerify("video_business", videoBusiness);
      }
    }

    @Override
    public void onShowEndcard() {
      if (playableSession != null) {
        playableSession.handleJsEvent("show_endcard", null);
      }
    }

    @Override
    public void onExtras(Bundle bundle) {
    }
  }
}

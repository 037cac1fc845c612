/*
 * Builds and runs an ad click chain for a dynamic page. performClick picks a landing URL and
 * configures a ClickHandler with the root view, a download handler and click extras. It then wraps
 * that handler in a ClickAction for handleClick to drive: tryClick gates the chain, then tracking,
 * dispatch and the completion callback run in that order on the calling thread.
 * isBackupClickEnabled reads a settings switch that counts as on when the key is absent.
 */
package com.bytedance.sdk.openadsdk.dynamic.resolve;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.click.ClickHandler;
import com.bytedance.sdk.openadsdk.core.click.ClickInfo;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.download.core.factory.DownloadHandlerFactory;
import com.bytedance.sdk.openadsdk.dynamic.click.ClickExtras;
import com.bytedance.sdk.openadsdk.event.AsyncCall;
import com.bytedance.sdk.openadsdk.event.EventTracker;
import com.bytedance.sdk.openadsdk.settings.SettingsStore;
import com.bytedance.sdk.openadsdk.utils.TagUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态页广告点击链。
 *
 * <p>统一拼装 {@link ClickHandler}、执行点击并回调完成。</p>
 */
public final class DynamicClickHandler {

  /**
   * UGen 备用点击执行链是否开启（配置项缺省时开启）。
   */
  public static boolean isBackupClickEnabled() {
    // Only a stored value of exactly 1, or a missing key that defaults to 1, enables it; any other
    // number disables it.
    return SettingsStore.getInt("dynamic_link_ugen_backup_click_executor", 1) == 1;
  }

  /**
   * 按本地 UI touch 坐标执行点击链。
   *
   * @param context          上下文
   * @param rootView         点击事件来源 View
   * @param webviewView      执行点击的 View
   * @param model            广告模型
   * @param landingUrl       落地页 URL，可为 null
   * @param clickScence      来源场景
   * @param downX            按下 X
   * @param downY            按下 Y
   * @param upX              抬起 X
   * @param upY              抬起 Y
   * @param viewRegionClick  可选点击域配置
   * @param onComplete       点击完成回调（可为 null）
   * @return 点击是否已执行
   */
  public boolean performClick(Context context,
      View rootView,
      View webviewView,
      AdModel model,
      String landingUrl,
      int clickScence,
      float downX,
      float downY,
      float upX,
      float upY,
      SparseArray<ClickInfo.Region> viewRegionClick,
      ClickCompletionListener onComplete) {
    // Without a context or model nothing is built, and the completion callback is not invoked.
    if (context == null || model == null) {
      return false;
    }
    String finalUrl = resolveLandingUrl(model, landingUrl);
    final ClickHandler clickOption =
        new ClickHandler(
            context,
            model,
            finalUrl,
            TagUtils.sceneOf(finalUrl));
    clickOption.setAdView(rootView);
    clickOption.setDownloadHandler(DownloadHandlerFactory.create(context, finalUrl));
    Map<String, Object> extra = new HashMap<String, Object>();
    // The map always carries click_scence 2, while the caller's clickScence is passed separately
    // to ClickExtras.build.
    extra.put("click_scence", 2);
    clickOption.setExtras(ClickExtras.build(extra, clickScence));
    return handleClick(new ClickAction() {
      @Override
      public boolean tryClick() {
        // When this returns false, the whole chain stops, so neither tracking nor dispatch nor the
        // callback runs.
        return clickOption.tryClick(webviewView, true);
      }

      @Override
      public void trackClick() {
        EventTracker.trackClick(
            model,
            finalUrl,
            AsyncCall.Mode.DEFAULT);
      }

      @Override
      public void dispatchClick() {
        clickOption.performClick(webviewView, downX, downY, upX, upY, viewRegionClick, true);
      }
    }, onComplete);
  }

  /**
   * The fallback order is the explicit landingUrl, then the model's target URL, then a tag derived
   * from the ad slot's duration slot type, and finally an empty string when there is no slot. For
   * example, a null landingUrl and an empty target URL with a slot present yields TagUtils.tagOf
   * of that slot type.
   */
  private String resolveLandingUrl(AdModel model, String landingUrl) {
    if (!TextUtils.isEmpty(landingUrl)) {
      return landingUrl;
    }
    if (!TextUtils.isEmpty(model.getTargetUrl())) {
      return model.getTargetUrl();
    }
    if (model.getAdSlot() == null) {
      return "";
    }
    return TagUtils.tagOf(model.getAdSlot().getDurationSlotType());
  }

  /**
   * 执行通用点击链。
   *
   * <p>{@link ClickAction#tryClick()} 返回 true 后，
   * 会依次触发 {@link ClickAction#trackClick()} 和 {@link ClickAction#dispatchClick()}，
   * 最后回调 {@link ClickCompletionListener#onComplete()}。</p>
   */
  public boolean handleClick(ClickAction action,
      ClickCompletionListener onComplete) {
    // A null action returns false. After a successful tryClick, the result is always true, and the
    // callback runs only after both trackClick and dispatchClick have returned.
    if (action == null || !action.tryClick()) {
      return false;
    }
    action.trackClick();
    action.dispatchClick();
    if (onComplete != null) {
      onComplete.onComplete();
    }
    return true;
  }

  public interface ClickCompletionListener {
    void onComplete();
  }

  public interface ClickAction {
    boolean tryClick();
    void trackClick();
    void dispatchClick();
  }
}

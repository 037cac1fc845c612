/*
 * Dispatches a list of action events in order, checking each one against the policy's isAllowed
 * with the current page and active ad before running it. A denied event is reported to the error
 * handler as "policy_denied" and skipped, and the loop goes on to the next event without throwing.
 * An allowed event is matched by exact name to one listener callback; page.goto and topbar.next_ad
 * read their arguments from the event's JSON params, with defaults when those are missing. Names
 * that match nothing are reported as "unsupported_action".
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import com.bytedance.sdk.openadsdk.ad.model.ActionEvent;
import com.bytedance.sdk.openadsdk.limit.ActionErrorHandler;
import java.util.List;

/**
 * ActionDispatcher。
 *
 * 把 ActionEvent 列表按事件名分发给宿主提供的回调：
 * - page.goto        -> 跳到指定页
 * - page.close       -> 关闭页面
 * - topbar.next_ad   -> 下一条广告
 * - report.send      -> 上报事件
 * - dialog.show/dismiss -> 弹窗展示/关闭
 *
 * 每个事件都先过策略校验，不通过 → 跳过并走 ErrorHandler 上报 policy_denied，不抛异常。
 * 未知事件名上报 unsupported_action。
 */
public final class ActionDispatcher {

    /** 宿主侧回调。 */
    public interface ActionListener {
        /** page.goto：pageId 取自参数 id，reason 取自参数 reason（缺省 page.finish）。 */
        void onPageGoto(String pageId, String reason);

        /** page.close */
        void onPageClose(ActionEvent event, PageEvent current);

        /** topbar.next_ad：force 取自参数 show（缺省 false） */
        void onNextAd(boolean force);

        /** report.send：上报事件 */
        void onReportSend(ActionEvent event, PageEvent current);

        /** dialog.show */
        void onDialogShow(ActionEvent event, PageEvent current);

        /** dialog.dismiss */
        void onDialogDismiss(ActionEvent event, PageEvent current);
    }

    /**
     * When null, every event fails the check in dispatchAll and is reported as policy_denied.
     */
    private final RequestConfig policy;
    private final ActionListener listener;
    private final ActionErrorHandler fallback;

    public ActionDispatcher(RequestConfig policy, ActionListener listener, ActionErrorHandler fallback) {
        this.policy = policy;
        this.listener = listener;
        this.fallback = fallback;
    }

    /**
     * 遍历 actionEvents，逐个校验 + 分发。
     *
     * @param action       action 事件列表
     * @param currentPage  当前页
     * @param activeAd     当前广告（交给策略校验）
     */
    public void dispatchAll(List<ActionEvent> action, PageEvent currentPage, ActiveAdHolder activeAd) {
        // A null list returns without any error report, and an empty list does nothing.
        if (action == null) {
            return;
        }
        for (int i = 0; i < action.size(); i++) {
            ActionEvent event = action.get(i);
            // 1) 策略校验
            boolean ok = policy != null && policy.isAllowed(event, currentPage, activeAd);
            if (!ok) {
                // 不通过：不抛，走 errorHandler 上报
                reportError(event, currentPage, "policy_denied");
                continue;
            }
            // 2) 按事件名分发
            dispatch(event, currentPage);
        }
    }

    private void dispatch(ActionEvent event, PageEvent current) {
        // A null listener returns before the name match, so unknown names are not reported as
        // unsupported_action either.
        if (listener == null || event == null) {
            return;
        }
        String raw = event.getName();
        if ("page.goto".equals(raw)) {
            // 参数中的 id 为目标页
            String pageId = event.getParams() != null ? event.getParams().optString("id", null) : null;
            listener.onPageGoto(pageId, reasonOf(event));
        } else if ("page.close".equals(raw)) {
            listener.onPageClose(event, current);
        } else if ("topbar.next_ad".equals(raw)) {
            // force is true only when params exist and "show" is true, so {"show":true} gives true
            // and {} or missing params give false.
            boolean force = event.getParams() != null && event.getParams().optBoolean("show", false);
            listener.onNextAd(force);
        } else if ("report.send".equals(raw)) {
            listener.onReportSend(event, current);
        } else if ("dialog.show".equals(raw)) {
            listener.onDialogShow(event, current);
        } else if ("dialog.dismiss".equals(raw)) {
            listener.onDialogDismiss(event, current);
        } else {
            reportError(event, current, "unsupported_action");
        }
    }

    private String reasonOf(ActionEvent event) {
        // For example, params {"reason":"skip"} give "skip", while missing params or a missing key
        // give "page.finish".
        return event != null && event.getParams() != null
                ? event.getParams().optString("reason", "page.finish") : "page.finish";
    }

    private void reportError(ActionEvent event, PageEvent current, String reason) {
        // With no handler, both policy_denied and unsupported_action are dropped silently.
        if (fallback != null) {
            fallback.onError(event, current, reason);
        }
    }
}

/*
 * Decides whether another ad load may start, using a single in-progress flag and a count of loaded
 * ads capped at 16. Callers check canLoad with a page event and the active holder, then claim the
 * flag with tryAcquire. reset clears the flag when loading ends, and increment and decrement keep
 * the count.
 */
package com.bytedance.sdk.openadsdk.limit;

import com.bytedance.sdk.openadsdk.ad.pagemanager.ActiveAdHolder;
import com.bytedance.sdk.openadsdk.ad.pagemanager.PageEvent;

public final class LoadLimiter {

    private static final int MAX_LOADED_ADS = 16;

    /**
     * 广告载入中
     */
    private boolean loading = false;
    /**
     * 广告加载次数
     */
    private int count = 0;

    /**
     * Only the types "page", "topbar" and "dialog" count as page events, and a null type yields
     * false.
     */
    private boolean isPageType(PageEvent event) {
        final String type = event.getType();
        return "page".equals(type) ||
                "topbar".equals(type) ||
                "dialog".equals(type);
    }

    /**
     * 重置广告加载状态
     */
    public void reset() {
        loading = false;
    }

    /**
     * 广告加载数+1
     */
    public void increment() {
        count++;
    }

    /**
     * 广告加载数-1
     */
    public void decrement() {
        // The count stops at zero, so surplus decrements are ignored.
        if (count > 0) {
            count--;
        }
    }

    /**
     * 是否可以加载下一个广告
     */
    public boolean canLoad(PageEvent event, ActiveAdHolder holder) {
        if (event == null) {
            return false;
        }
        // holder 正在加载时，页面类事件不允许再发起加载
        if (holder != null && holder.isLoading() && isPageType(event)) {
            return false;
        }

        // 页面类事件只允许来自 holder 当前的页面
        if (holder != null && isPageType(event) && event.getPageId() != null && !event.getPageId().equals(holder.getPageId())) {
            return false;
        }

        // The cap and the loading flag apply to every event, including non-page events that skip
        // the holder checks.
        if (count >= MAX_LOADED_ADS) {
            return false;
        }
        // Checking does not set the flag, so a caller still needs tryAcquire, which fails until
        // reset runs.
        return !loading;
    }

    /**
     * 尝试获取加载权限。成功则标记 loading=true 并返回 true，已在 loading 则返回 false
     */
    public boolean tryAcquire() {
        if (loading) {
            return false;
        }
        loading = true;
        return true;
    }
}

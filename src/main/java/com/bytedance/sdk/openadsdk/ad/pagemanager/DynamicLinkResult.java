/*
 * Holds an immutable dynamic-link decision: a flag, a reason string, a copied material list, a
 * min/max count range and a duration. Only dynamicLink and dynamicLinkRange set the flag, with
 * reason "dynamic_link"; every other factory leaves it false and records its own reason.
 * withDuration derives a new instance instead of mutating this one.
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import com.bytedance.sdk.openadsdk.limit.MaterialItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 动态链路判定结果。
 */
public final class DynamicLinkResult {
    private final boolean dynamicLinkFlag;
    private final String reason;
    private final List<MaterialItem> items;
    private final int maxCount;
    private final int minCount;
    /** 时长；不小于 0，缺省为 0。 */
    private final long duration;

    private DynamicLinkResult(boolean dynamicLinkFlag, String reason,
                              List<MaterialItem> items, int minCount, int maxCount) {
        this(dynamicLinkFlag, reason, items, minCount, maxCount, 0L);
    }

    private DynamicLinkResult(boolean dynamicLinkFlag, String reason,
                              List<MaterialItem> items, int minCount, int maxCount, long duration) {
        this.dynamicLinkFlag = dynamicLinkFlag;
        this.reason = reason;
        // A null list becomes an empty list, so getItems never returns null.
        if (items == null) {
            this.items = Collections.emptyList();
        } else {
            // Copying means later changes to the caller's list are not seen here, and the wrapper
            // makes getItems read-only.
            this.items = Collections.unmodifiableList(new ArrayList<MaterialItem>(items));
        }
        // Negative minimums are raised to 0, while maxCount is stored as given, with no check
        // against minCount.
        this.minCount = Math.max(minCount, 0);
        this.maxCount = maxCount;
        // A negative duration is stored as 0, for example -5 becomes 0.
        this.duration = Math.max(duration, 0L);
    }

    /** 非动态链路。 */
    public static DynamicLinkResult notDynamic() {
        // Flag false, reason "not_dynamic_link", no items and a maximum of 0.
        return withReason("not_dynamic_link", null, 0);
    }

    public static DynamicLinkResult withReason(String reason, List<MaterialItem> items, int maxCount) {
        return withReasonAndRange(reason, items, 0, maxCount);
    }

    public static DynamicLinkResult withReasonAndRange(String reason, List<MaterialItem> items,
                                                       int minCount, int maxCount) {
        return new DynamicLinkResult(false, reason, items, minCount, maxCount);
    }

    public static DynamicLinkResult dynamicLink(List<MaterialItem> items, int maxCount) {
        return dynamicLinkRange(items, 0, maxCount);
    }

    public static DynamicLinkResult dynamicLinkRange(List<MaterialItem> items, int minCount, int maxCount) {
        return new DynamicLinkResult(true, "dynamic_link", items, minCount, maxCount);
    }

    /** 降级为 1:1 模式。 */
    public static DynamicLinkResult degraded(List<MaterialItem> items, int minCount, int maxCount) {
        return withReasonAndRange("degraded_to_one_to_one", items, minCount, maxCount);
    }

    public List<MaterialItem> getItems() {
        return items;
    }

    public boolean isDynamic() {
        return dynamicLinkFlag;
    }

    public boolean isLinkActive() {
        // True for non-dynamic results with any other reason: degraded(...) gives true, while
        // dynamicLink(...) and notDynamic() give false, and withReason(null, ...) also gives true.
        return !dynamicLinkFlag && !"not_dynamic_link".equals(reason);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMinCount() {
        return minCount;
    }

    /**
     * 返回带指定时长的新结果，其余字段不变。
     */
    public DynamicLinkResult withDuration(long duration) {
        // Passes through the full constructor again, so the items are re-copied and both minCount
        // and duration are clamped again.
        return new DynamicLinkResult(dynamicLinkFlag, reason, items, minCount, maxCount, duration);
    }

    public long getDuration() {
        return duration;
    }

    public String getReason() {
        return reason;
    }
}

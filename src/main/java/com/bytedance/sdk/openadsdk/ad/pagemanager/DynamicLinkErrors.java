/*
 * Turns a list of material check results into one numeric failure code for tracking: the first
 * failed item's reason is looked up in a fixed table, and 0 means nothing failed.
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import com.bytedance.sdk.openadsdk.limit.MaterialItem;

import java.util.List;

/**
 * 动态页失败原因映射
 */
public final class DynamicLinkErrors {

    /** 返回首个失败 MaterialItem 对应的 errorCode；items 全通过时返回 0 */
    public static int getErrorCode(List<MaterialItem> items) {
        // A null list, an empty list, or one whose entries are all null or passing gives 0.
        // Example: [passed, failed "duplicate_page_id", failed "missing_material"] gives 1005,
        // since only the first failure counts.
        MaterialItem first = findFirstInvalid(items);
        return first == null ? 0 : codeOf(first.getReason());
    }

    /**
     * Null entries are skipped rather than treated as failures.
     */
    private static MaterialItem findFirstInvalid(List<MaterialItem> items) {
        if (items == null) return null;
        for (int i = 0; i < items.size(); i++) {
            MaterialItem m = items.get(i);
            if (m != null && m.isFailed()) {
                return m;
            }
        }
        return null;
    }

    /**
     * Comparison is exact and case-sensitive. Any reason not listed, including null, falls back to
     * 1001, the same code as a parse failure. Each listed reason maps to its own code.
     */
    private static int codeOf(String reason) {
        if ("dsl_parse_failure".equals(reason)) return 1001;
        if ("missing_material".equals(reason)) return 1002;
        if ("missing_dynamic_link_dsl".equals(reason)) return 1003;
        if ("missing_entry_page".equals(reason)) return 1004;
        if ("duplicate_page_id".equals(reason)) return 1005;
        if ("missing_required_payload".equals(reason)) return 1006;
        if ("unsupported_entry_page_type".equals(reason)) return 1007;
        if ("multiple_goto_in_rule".equals(reason)) return 1008;
        if ("control_flow_cycle".equals(reason)) return 1009;
        if ("illegal_built_in_action".equals(reason)) return 1010;
        if ("entry_build_failure".equals(reason)) return 1011;
        if ("invalid_material_binding".equals(reason)) return 1012;
        if ("missing_page_material".equals(reason)) return 1013;
        // The table is not in numeric order: this reason gets 1020, while the reasons after it
        // continue from 1014.
        if ("page_material_type_mismatch".equals(reason)) return 1020;
        if ("missing_agg_endcard_url".equals(reason)) return 1014;
        if ("material_capability_mismatch".equals(reason)) return 1015;
        if ("landingpage_runtime_type_unresolved".equals(reason)) return 1016;
        if ("missing_landing_page_url".equals(reason)) return 1017;
        if ("invalid_topbar_tpl_info".equals(reason)) return 1018;
        if ("topbar_prerender_failed".equals(reason)) return 1019;
        return 1001; // unknown
    }
}

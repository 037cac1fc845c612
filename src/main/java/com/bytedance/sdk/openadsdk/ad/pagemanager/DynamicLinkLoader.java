/*
 * Turns a material group's dynamic-link DSL into a DynamicLinkResult. The primary ad model is
 * parsed with DslParser and checked with DslValidator, and every failure becomes a fatal
 * MaterialItem whose code serves as the reason. loadDynamicLink then may degrade the result when
 * the group does not support dynamic links, sets the multi-material flag on every ad model, and
 * resets the group's link state under the gate. It finally stamps the elapsed time on the result
 * and records it with TargetFilter. The remaining helpers count issues and format them.
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.ad.model.DslParser;
import com.bytedance.sdk.openadsdk.ad.model.MaterialList;
import com.bytedance.sdk.openadsdk.ad.validation.DslValidator;
import com.bytedance.sdk.openadsdk.limit.MaterialItem;
import com.bytedance.sdk.openadsdk.ad.validation.Severity;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.MaterialGroup;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.util.List;

import org.json.JSONObject;

public final class DynamicLinkLoader {
    /**
     * Number of ad models, or 0 for a missing group or list; passed as the last argument of every
     * result factory.
     */
    private static int countDsl(MaterialGroup materialGroup) {
        if (materialGroup == null || materialGroup.getAdModels() == null) {
            return 0;
        }
        return materialGroup.getAdModels().size();
    }

    /**
     * Used when DSL is present but is not a JSONObject; the raw value is wrapped under
     * "dynamic_link_dsl" as the issue detail, and 0 materials are reported as parsed.
     */
    private static DynamicLinkResult buildParseFailure(AdModel adModel, Object rawDsl, int dslMaterialCount) {
        MaterialList pagesResult = new MaterialList();
        pagesResult.setAdModel(adModel);
        pagesResult.addIssue(new MaterialItem(Severity.FATAL, "dsl_parse_failure", "Dynamic Link DSL parse failed.", null, wrapDsl(rawDsl)));
        return DynamicLinkResult.withReasonAndRange("dsl_parse_failure", pagesResult.getIssues(), 0, dslMaterialCount);
    }

    /**
     * Any Throwable from parsing or validation is reported and replaced by a list holding one
     * fatal dsl_parse_failure issue. Fatal issues are checked first, then top-bar template info,
     * and only then is a dynamic-link result built.
     */
    private static DynamicLinkResult parseDsl(AdModel adModel, JSONObject dsl, int dslMaterialCount) {
        MaterialList pageResult;
        try {
            pageResult = new DslParser().parse(dsl, adModel);
            pageResult.setAdModel(adModel);
            new DslValidator().validate(pageResult, adModel, null);
        } catch (Throwable th) {
            ErrorReporter.report(th, String.format("WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=", new Object[0]), String.format("f/cjlA61auuJRNxwjQWlOlLvIaURuW/LiU3fSboQrCFf7zmaEQ==", new Object[0]), String.format("Te8hnAe9fcKkWds=", new Object[0]), 106, String.format("7a7c969abc862c1f4e83eb04ba4c6721", new Object[0]));
            pageResult = new MaterialList();
            pageResult.setAdModel(adModel);
            pageResult.addIssue(new MaterialItem(Severity.FATAL, "dsl_parse_failure", "Dynamic Link DSL parse failed.", null, dsl));
        }
        List<MaterialItem> pages = pageResult.getIssues();
        // The reason is the code of the first fatal issue; for example, a warning followed by
        // fatal X gives reason X.
        if (pageResult.hasFatalIssue()) {
            return DynamicLinkResult.withReasonAndRange(firstErrorCode(pages), pages, pageResult.getMaterials().size(), dslMaterialCount);
        }
        // Even a clean parse fails without top-bar template info on the ad model.
        if (adModel.getTopBarTplInfo() == null) {
            pageResult.addIssue(new MaterialItem(Severity.FATAL, "invalid_topbar_tpl_info", "Dynamic Link TopBar tpl_info is missing or invalid.", null, dsl));
            return DynamicLinkResult.withReasonAndRange("invalid_topbar_tpl_info", pageResult.getIssues(), pageResult.getMaterials().size(), dslMaterialCount);
        }
        return DynamicLinkResult.dynamicLinkRange(pages, pageResult.getMaterials().size(), dslMaterialCount);
    }

    /**
     * Returns null when the group or its primary model is missing, or when the gate is off and
     * there is no DSL. With the gate on, missing DSL gives a missing_dynamic_link_dsl failure
     * instead.
     */
    public static DynamicLinkResult loadDynamicLink(MaterialGroup materialGroup, boolean enforceGate) {
        long loadStartTime = SystemClock.elapsedRealtime();
        AdModel pivot = materialGroup == null ? null : materialGroup.getPrimaryAdModel();
        int materialCount = countDsl(materialGroup);
        if (pivot == null) {
            return null;
        }
        Object rawDsl = materialGroup.hasDynamicLinkDsl() ? materialGroup.getDynamicLinkDsl() : null;
        JSONObject dsl = rawDsl instanceof JSONObject ? (JSONObject) rawDsl : null;
        if (!enforceGate && rawDsl == null) {
            return null;
        }
        DynamicLinkResult result;
        // There are three cases: a non-JSON value fails parsing, no value at all is reported as
        // missing, and a JSONObject is parsed.
        if (rawDsl != null && dsl == null) {
            result = buildParseFailure(pivot, rawDsl, materialCount);
        } else if (dsl == null) {
            MaterialList pagesResult = new MaterialList();
            pagesResult.setAdModel(pivot);
            pagesResult.addIssue(new MaterialItem(Severity.FATAL, "missing_dynamic_link_dsl", "Dynamic Link DSL is missing from Material.", null, null));
            result = DynamicLinkResult.withReasonAndRange("missing_dynamic_link_dsl", pagesResult.getIssues(), 0, materialCount);
        } else {
            result = parseDsl(pivot, dsl, materialCount);
        }
        // Under the gate, a group without dynamic-link support downgrades a dynamic result while
        // keeping its items and minimum count.
        if (enforceGate && !materialGroup.isDynamicLinkSupported() && result.isDynamic()) {
            result = DynamicLinkResult.degraded(result.getItems(), result.getMinCount(), materialCount);
        }
        // The flag is set on every non-null model: with 3 models each gets 1, with a single model
        // it gets 0.
        if (result.isDynamic() && materialGroup.getAdModels() != null) {
            boolean needsReplace = materialCount > 1;
            for (int i = 0; i < materialGroup.getAdModels().size(); i++) {
                AdModel model = (AdModel) materialGroup.getAdModels().get(i);
                if (model != null) {
                    model.setMultiMaterial(needsReplace ? 1 : 0);
                }
            }
        }
        logResult(result, enforceGate, rawDsl, materialCount);
        // State is reset only when the gate is on, raw DSL was present and the result reports an
        // active link.
        if (shouldResetDsl(enforceGate, rawDsl, result)) {
            resetDsl(materialGroup, pivot, result);
        }
        // Math.max keeps the duration at least 1 ms even when no time elapsed.
        DynamicLinkResult end = result.withDuration(Math.max(SystemClock.elapsedRealtime() - loadStartTime, 1));
        TargetFilter.record(pivot, end);
        return end;
    }

    private static void logResult(DynamicLinkResult result, boolean enforceGate, Object rawDsl, int dslMaterialCount) {
        if (result == null) {
            return;
        }
        result.isDynamic();
        result.getReason();
        result.getMinCount();
        countFatal(result.getItems());
        formatIssues(result.getItems(), 6);
    }

    private static boolean shouldResetDsl(boolean enforceGate, Object rawDsl, DynamicLinkResult result) {
        return enforceGate && rawDsl != null && result != null && result.isLinkActive();
    }

    /**
     * Sets the group's dynamic-link state to 0 and disables dynamic links on the primary model
     * only; other models in the group are left as they are.
     */
    private static void resetDsl(MaterialGroup materialGroup, AdModel model, DynamicLinkResult result) {
        if (materialGroup != null && model != null) {
            String reason = result.getReason();
            boolean pack = materialGroup.isDynamicLinkSupported();
            describeDsl(model);
            materialGroup.setDynamicLinkState(0);
            model.setDynamicLinkEnabled(false);
            String reason2 = result.getReason();
            boolean pack2 = materialGroup.isDynamicLinkSupported();
            describeDsl(model);
        }
    }

    private static String describeDsl(AdModel model) {
        if (model == null) {
            return "null";
        }
        return "{reqId=" + model.getReqId() + ", adId=" + model.getAdId() + ", creativeId=" + model.getCreativeId() + ", slotType=" + model.getSlotType() + ", oneSlotMultiple=" + model.getOneSlotMultiple() + ", conversionLink=" + model.getConversionLink() + ", hasReportShow=" + model.hasReportShow() + ", hasShowCallback=" + model.hasShowCallback() + "}";
    }

    /**
     * A null list or null entries add nothing to the count.
     */
    private static int countFatal(List<? extends MaterialItem> items) {
        if (items == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            MaterialItem item = items.get(i);
            if (item != null && item.isFatal()) {
                count++;
            }
        }
        return count;
    }

    /**
     * A null list gives dsl_parse_failure, and a list with no fatal issue gives dynamic_link.
     */
    private static String firstErrorCode(List<MaterialItem> items) {
        if (items == null) {
            return "dsl_parse_failure";
        }
        for (int i = 0; i < items.size(); i++) {
            MaterialItem item = items.get(i);
            if (item != null && item.isFatal()) {
                return item.getCode();
            }
        }
        return "dynamic_link";
    }

    /**
     * Writes up to limit non-null issues with their detail cut to 240 characters. The total counts
     * null entries too; for example, 8 issues with limit 6 print six entries and then ", ...
     * total=8".
     */
    private static String formatIssues(List<? extends MaterialItem> items, int limit) {
        if (items == null || items.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int added = 0;
        for (int i = 0; i < items.size() && added < limit; i++) {
            MaterialItem item = items.get(i);
            if (item != null) {
                if (added > 0) {
                    sb.append(", ");
                }
                sb.append("{severity=");
                sb.append(item.getSeverity());
                sb.append(", code=");
                sb.append(item.getCode());
                sb.append(", pageId=");
                sb.append(item.getPageId());
                sb.append(", message=");
                sb.append(item.getMessage());
                sb.append(", detail=");
                sb.append(truncate(item.getDetail() == null ? null : item.getDetail().toString(), 240));
                sb.append("}");
                added++;
            }
        }
        if (items.size() > added) {
            sb.append(", ... total=");
            sb.append(items.size());
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * For example, a 300-character value becomes its first 240 characters plus "...", 243 in all.
     */
    private static String truncate(String value, int maxLen) {
        if (value == null || value.length() <= maxLen) {
            return value;
        }
        return value.substring(0, maxLen).concat("...");
    }

    /**
     * If put throws, the error is reported and the object is returned without the key.
     */
    private static JSONObject wrapDsl(Object rawDsl) {
        JSONObject root = new JSONObject();
        try {
            root.put("dynamic_link_dsl", rawDsl);
        } catch (Throwable th) {
            ErrorReporter.report(th, String.format("WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=", new Object[0]), String.format("f/cjlA61auuJRNxwjQWlOlLvIaURuW/LiU3fSboQrCFf7zmaEQ==", new Object[0]), String.format("X+cskg2zetOJSfNOgA==", new Object[0]), 94, String.format("9258419ce8bd7b10e6738f8cabd7a811", new Object[0]));
        }
        return root;
    }
}

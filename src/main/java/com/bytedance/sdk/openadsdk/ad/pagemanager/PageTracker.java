/*
 * Collects per-page lifecycle timestamps and skip/close show/click events, then serialises them
 * into a pag_json_data object. Each public record or mark method is synchronized on the tracker
 * and finds or creates a PageRecord keyed by page id, with null mapped to "". Most fields keep the
 * first value written, and render success and failure share a done flag so that only the first
 * outcome is kept. toPageDataJson builds show_start, preflight, the sorted pages array, skip and
 * close, filling zero or null defaults for anything never recorded. buildTrackEvent wraps that
 * JSON in a single dynamic_link_track event, and only on its first call.
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import com.bytedance.sdk.openadsdk.ad.model.AdMaterial;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PageTracker（pag_json_data 埋点）。
 *
 * - 页面埋点：{@code pages:[...]}
 *   enter / prerender / render_start / render_success / render_failed / first_visible / finish / material_index
 * - 行为埋点：{@code skip} / {@code close}，各含 show / click
 * - 顶层：{@code show_start} / {@code preflight}
 *
 * 大部分字段首次写入胜出。
 */
public final class PageTracker {

    // ---- 嵌套 POJO ----

    /**
     * 带时间戳的埋点基类，序列化为 {@code {ts}}。
     */
    public static class Timestamp {
        private final long timestamp;

        public Timestamp(long timestampMs) {
            this.timestamp = timestampMs;
        }

    }

    /**
     * 页面到达快照（{@code enter}）。
     * {@link #fromPrerender} 区分是否走了预渲染。
     */
    public static final class PageEnter extends Timestamp {
        /**
         * Records whether the enter came through a prerender.
         */
        private final boolean fromPrerender;
        private final String previousPageId;
        private int remainSkipTime;
        /**
         * Set by setRemainSkipTime after its first update; once true, later updates are ignored.
         */
        private boolean skippable;   // remainSkipTime 是否已同步

        public PageEnter(long enterTs, boolean fromPrerender, String previousPageId,
                         int remainSkipTime) {
            super(enterTs);
            this.fromPrerender = fromPrerender;
            this.previousPageId = previousPageId;
            this.remainSkipTime = remainSkipTime;
        }

        private JSONObject toJson() {
            JSONObject jo = toTimestampJson(this);
            putField(jo, "from_prerender", fromPrerender);
            // The key is written as JSON null instead of being left out, so "previous_page_id" is
            // present in every enter object.
            putField(jo, "previous_page_id", previousPageId == null ? JSONObject.NULL : previousPageId);
            putField(jo, "remain_skip_time", remainSkipTime);
            return jo;
        }

        static JSONObject jsonOf(PageEnter enter) {
            return enter.toJson();
        }

    }

    /**
     * 渲染失败快照（{@code render_failed}）：{@link Timestamp#timestamp} 为失败 ts，带失败码与信息。
     */
    public static final class RenderFailure extends Timestamp {
        private final int code;
        private final String message;

        public RenderFailure(long failedTs, int code, String message) {
            super(failedTs);
            this.code = code;
            this.message = message;
        }

        private JSONObject toJson() {
            JSONObject jo = toTimestampJson(this);
            putField(jo, "code", code);
            // A null message is written as "" so the key is always a string.
            putField(jo, "message", message == null ? "" : message);
            return jo;
        }

        static JSONObject jsonOf(RenderFailure failure) {
            return failure.toJson();
        }

    }

    /**
     * 单次行为埋点（曝点/点击）：{@code {ts, page_id}}。曝点/点击同结构，靠所属字段区分。
     */
    public static final class PageIdTimestamp extends Timestamp {
        private final String pageId;

        public PageIdTimestamp(long ts, String pageId) {
            super(ts);
            this.pageId = pageId;
        }

        private JSONObject toJson() {
            JSONObject jo = toTimestampJson(this);
            // A null page id is written as "".
            putField(jo, "page_id", pageId == null ? "" : pageId);
            return jo;
        }

        static JSONObject jsonOf(PageIdTimestamp item) {
            return item.toJson();
        }

    }

    /**
     * preflight 快照：dsl / code / duration / page_count / material_count。
     */
    public static final class Preflight {
        private final JSONObject dsl;             // 为空时用空对象
        private final int code;
        private final long duration;
        private final int pageCount;
        private final int materialCount;

        public Preflight(JSONObject dsl, int code, long duration, int pageCount, int materialCount) {
            // Replaced with an empty object so the "dsl" key always holds an object.
            this.dsl = dsl == null ? new JSONObject() : dsl;
            this.code = code;
            // Negative duration and counts are clamped to 0; for example, pageCount -2 is stored
            // as 0.
            this.duration = Math.max(duration, 0L);
            this.pageCount = Math.max(pageCount, 0);
            this.materialCount = Math.max(materialCount, 0);
        }

        /** 便捷构造：返回码为 0。 */
        public static Preflight of(JSONObject dsl, long duration, int pageCount, int materialCount) {
            return new Preflight(dsl, 0, duration, pageCount, materialCount);
        }

    }

    /**
     * 曝点/点击容器：{@code { show, click }}。skip/close 各自一份实例。
     */
    public static final class ImpressionStats {
        /**
         * Each slot is filled once by recordShow or recordClick and stays null until then.
         */
        private PageIdTimestamp show;
        private PageIdTimestamp click;

        /**
         * Only the tracker creates these, one for skip and one for close.
         */
        private ImpressionStats() {
        }

    }

    // ---- 实现主体 ----

    private final AtomicBoolean trackSent = new AtomicBoolean(false);
    /** page_id 到 PageRecord 的映射，按插入顺序保持稳定。 */
    private final Map<String, PageRecord> pages = new LinkedHashMap<>();
    /**
     * Creation order of records, used as the tie-breaker when sorting pages that have the same
     * page_index.
     */
    private int nextSeq = 0;
    private Timestamp showStart;   // show_start
    /**
     * Null until setPreflight; toPageDataJson then writes a zero-valued default.
     */
    private Preflight preflight;             // preflight，由 setPreflight 注入
    private final ImpressionStats skipTrackers = new ImpressionStats();   // skip
    private final ImpressionStats closeTrackers = new ImpressionStats();  // close

    public PageTracker() {
    }

    private PageRecord getOrCreatePage(String pageId) {
        // Events without a page id all share the single record stored under "".
        if (pageId == null) {
            pageId = "";
        }
        PageRecord p = pages.get(pageId);
        if (p == null) {
            // The sequence number advances only when a new record is created, so the first id seen
            // gets 0.
            p = new PageRecord(pageId, nextSeq++);
            pages.put(pageId, p);
        }
        return p;
    }

    /** 按类型取 skip / close 容器（未知类型返回 null）。 */
    private ImpressionStats trackersFor(String type) {
        if ("skip".equals(type)) {
            return skipTrackers;
        }
        if ("close".equals(type)) {
            return closeTrackers;
        }
        // Callers ignore a null result, so unknown types record nothing.
        return null;
    }

    /** skip/close 共用：缺失的 show/click 写 null。 */
    private static JSONObject impressionJson(ImpressionStats tr) {
        JSONObject jo = new JSONObject();
        // Unset show or click is written as JSON null, so both keys always appear.
        putField(jo, "show", tr.show == null ? JSONObject.NULL : PageIdTimestamp.jsonOf(tr.show));
        putField(jo, "click", tr.click == null ? JSONObject.NULL : PageIdTimestamp.jsonOf(tr.click));
        return jo;
    }

    /** 按 page_index 排序（未设置的排最后），相同时按创建顺序。 */
    private JSONArray pagesJson() {
        List<PageRecord> ordered = new ArrayList<>(pages.values());
        Collections.sort(ordered, new Comparator<PageRecord>() {
            @Override
            public int compare(PageRecord o1, PageRecord o2) {
                // An unset index (-1) maps to Integer.MAX_VALUE so those pages go last; because
                // both values are then non-negative, the subtraction below cannot overflow.
                int i1 = o1.pageIndex < 0 ? Integer.MAX_VALUE : o1.pageIndex;
                int i2 = o2.pageIndex < 0 ? Integer.MAX_VALUE : o2.pageIndex;
                if (i1 != i2) {
                    return i1 - i2;
                }
                // For example, records with index 2/seq 0, -1/seq 1 and 0/seq 2 sort as index 0,
                // then index 2, then the unset one.
                return o1.seq - o2.seq;
            }
        });
        JSONArray arr = new JSONArray();
        for (int i = 0; i < ordered.size(); i++) {
            arr.put(ordered.get(i).toJson());
        }
        return arr;
    }

    // ---- JSON 序列化 ----

    /** 统一写入，异常时上报。 */
    private static void putField(JSONObject jo, String key, Object value) {
        // A JSONException or other failure from put is reported, and only that key is left out;
        // serialisation continues with the remaining fields.
        try {
            jo.put(key, value);
        } catch (Exception e) {
            ErrorReporter.report(e,
                    "WOEg2wGlfcKES9leiV+zLFCgIoUGsmjDk07cE4gIrilW5y6ZCrJiiZJf2UmFHKU=",
                    "f/cjlA61auuJRNxtiQOmJ0njLJsAuV3VgUncWJ4=", "S/s5", 237, "893897c1c250521fd0577898b272add7");
        }
    }

    private static JSONObject toTimestampJson(Timestamp ts) {
        JSONObject jo = new JSONObject();
        putField(jo, "ts", ts.timestamp);
        return jo;
    }

    /** 组装 {@code {pag_json_data: {show_start, preflight, pages, skip, close}}}。 */
    public synchronized JSONObject toPageDataJson(String pageId) {
        JSONObject pag = new JSONObject();
        JSONObject meta = new JSONObject();
        // meta is put before it is filled; org.json stores the reference, so later writes to meta
        // still appear under pag_json_data.
        putField(pag, "pag_json_data", meta);
        // 顶层 : show_start / preflight （缺省时填零值对象）
        Timestamp ss = showStart != null ? showStart : new Timestamp(0L);
        putField(meta, "show_start", toTimestampJson(ss));
        // When no preflight was set, the default has an empty dsl, code 0, duration 0 and counts
        // of 0.
        Preflight dl = preflight != null ? preflight : Preflight.of(new JSONObject(), 0L, 0, 0);
        putField(meta, "preflight", preflightJson(dl));

        putField(meta, "pages", pagesJson());

        // 行为埋点
        putField(meta, "skip", impressionJson(skipTrackers));
        putField(meta, "close", impressionJson(closeTrackers));

        return pag;
    }

    /** pages 中的单页记录。 */
    public static final class PageRecord {
        /**
         * Creation order assigned by getOrCreatePage, fixed for the record's life.
         */
        private final int seq;
        private String pageId;
        /**
         * -1 means unset; it is filled once from the materialIndex argument of recordPrerender or
         * recordEnter.
         */
        private int pageIndex = -1;
        private String pageType = "unknown";
        /**
         * -1 means unset; it is filled from the event JSON or overwritten by setMaterialIndex.
         */
        private int materialIndex = -1;
        private Timestamp prerender;
        private Timestamp renderStart;
        private Timestamp renderSuccess;
        private RenderFailure renderFailed;
        private Timestamp firstVisible;
        private Timestamp finish;
        private PageEnter enter;
        /**
         * Shared by markRenderSuccess and markRenderFailed, so at most one of renderSuccess and
         * renderFailed is ever set.
         */
        private boolean done;

        public PageRecord(String pageId, int seq) {
            this.pageId = pageId == null ? "" : pageId;
            this.seq = seq;
        }

        private void applyEventData(AdMaterial event) {
            if (event == null) {
                return;
            }
            // Page id and type take the latest non-null value from each event, unlike the
            // first-write timestamps; changing pageId here does not change the map key.
            if (event.getPageId() != null) {
                pageId = event.getPageId();
            }
            if (event.getPageType() != null) {
                pageType = event.getPageType();
            }
            // Only fills an unset index; a value already present, including one from
            // setMaterialIndex, is kept.
            if (materialIndex < 0) {
                materialIndex = materialIndexOf(event);
            }
        }

        private static int materialIndexOf(AdMaterial event) {
            JSONObject raw = event.getRawJson();
            if (raw == null) {
                return -1;
            }
            // The index is read from rawJson.materialBinding.index, for example
            // {"materialBinding":{"index":3}} gives 3; a missing level at any step gives -1.
            JSONObject binding = raw.optJSONObject("materialBinding");
            if (binding == null) {
                return -1;
            }
            return binding.optInt("index", -1);
        }

        private JSONObject toJson() {
            JSONObject jo = new JSONObject();
            putField(jo, "page_id", pageId == null ? "" : pageId);
            putField(jo, "page_index", pageIndex);
            putField(jo, "page_type", pageType == null ? "unknown" : pageType);
            putField(jo, "material_index", materialIndex);
            putField(jo, "enter", enter == null ? JSONObject.NULL : PageEnter.jsonOf(enter));
            putField(jo, "prerender", prerender == null ? JSONObject.NULL : toTimestampJson(prerender));
            putField(jo, "render_start", renderStart == null ? JSONObject.NULL : toTimestampJson(renderStart));
            putField(jo, "render_success",
                    renderSuccess == null ? JSONObject.NULL : toTimestampJson(renderSuccess));
            putField(jo, "render_failed",
                    renderFailed == null ? JSONObject.NULL : RenderFailure.jsonOf(renderFailed));
            putField(jo, "first_visible", firstVisible == null ? JSONObject.NULL : toTimestampJson(firstVisible));
            putField(jo, "finish", finish == null ? JSONObject.NULL : toTimestampJson(finish));
            return jo;
        }

    }

    private static JSONObject preflightJson(Preflight dyn) {
        JSONObject jo = new JSONObject();
        // The constructor already replaces a null dsl, so this default applies only as a fallback.
        putField(jo, "dsl", dyn.dsl == null ? new JSONObject() : dyn.dsl);
        putField(jo, "code", dyn.code);
        putField(jo, "duration", dyn.duration);
        putField(jo, "page_count", dyn.pageCount);
        putField(jo, "material_count", dyn.materialCount);
        return jo;
    }

    /**
     * 记录 prerender（首次写入），并补全页面信息与 page_index。
     */
    public synchronized void recordPrerender(AdMaterial event, int materialIndex, long prerenderTsMs) {
        // A null event uses the "" record, and applyEventData then returns early.
        PageRecord pr = getOrCreatePage(event == null ? null : event.getPageId());
        pr.applyEventData(event);
        // page_index comes from the materialIndex argument, while material_index comes from the
        // event's materialBinding.
        if (pr.pageIndex < 0) {
            pr.pageIndex = materialIndex;
        }
        // A repeated prerender for the same page keeps the first timestamp.
        if (pr.prerender == null) {
            pr.prerender = new Timestamp(prerenderTsMs);
        }
    }

    /**
     * 记录 enter（首次写入），并补全页面信息与 page_index。
     */
    public synchronized void recordEnter(AdMaterial event, int materialIndex, boolean fromPrerender,
                                         String previousPageId, int remainSkipTime, long enterPageTsMs) {
        PageRecord pr = getOrCreatePage(event == null ? null : event.getPageId());
        pr.applyEventData(event);
        if (pr.pageIndex < 0) {
            pr.pageIndex = materialIndex;
        }
        // Only the first enter is kept; later calls can still update page id and type through
        // applyEventData.
        if (pr.enter == null) {
            pr.enter = new PageEnter(enterPageTsMs, fromPrerender, previousPageId, remainSkipTime);
        }
    }

    /** 页面已有 prerender 时，把 render_start 置为 prerender 的时间。 */
    public synchronized void markRenderStartFromPrerender(String pageId) {
        // Uses get rather than getOrCreatePage, so unknown pages are left alone; when a prerender
        // exists, it overwrites any render_start already set.
        PageRecord pr = pages.get(pageId == null ? "" : pageId);
        if (pr != null && pr.prerender != null) {
            pr.renderStart = new Timestamp(pr.prerender.timestamp);
        }
    }

    /** 补登 material_index。 */
    public synchronized void setMaterialIndex(String pageId, int materialIndex) {
        // Creates the page if needed and always overwrites, unlike applyEventData, which only
        // fills an unset index.
        getOrCreatePage(pageId).materialIndex = materialIndex;
    }

    /** 记录 render_start（首次写入）。 */
    public synchronized void markRenderStart(String pageId, long ts) {
        PageRecord pr = getOrCreatePage(pageId);
        if (pr.renderStart == null) {
            pr.renderStart = new Timestamp(ts);
        }
    }

    /** 记录渲染失败；渲染成功/失败只记一次（done=true 后忽略）。 */
    public synchronized void markRenderFailed(String pageId, long ts, int code, String message) {
        PageRecord pr = getOrCreatePage(pageId);
        // Once either outcome is recorded, both failure and success calls return without changing
        // anything.
        if (pr.done) {
            return;
        }
        pr.renderFailed = new RenderFailure(ts, code, message);
        pr.done = true;
    }

    public synchronized void markRenderSuccess(String pageId, long ts) {
        PageRecord pr = getOrCreatePage(pageId);
        if (pr.done) {
            return;
        }
        pr.renderSuccess = new Timestamp(ts);
        pr.done = true;
    }

    /** 记录 show_start（首次写入）。 */
    public synchronized void setShowStart(long ts) {
        // Later calls keep the first show_start.
        if (showStart == null) {
            showStart = new Timestamp(ts);
        }
    }

    /** 注入 preflight（首次写入，且仅非空才设）。 */
    public synchronized void setPreflight(Preflight dyn) {
        // Null is ignored, so a later non-null value can still be set.
        if (preflight == null && dyn != null) {
            preflight = dyn;
        }
    }

    /** 记录 first_visible（首次写入），写入时返回 true。 */
    public synchronized boolean markFirstVisible(String pageId, long ts) {
        PageRecord pr = getOrCreatePage(pageId);
        // Returns true only on the first call for a page; later calls keep the first ts and return
        // false.
        if (pr.firstVisible == null) {
            pr.firstVisible = new Timestamp(ts);
            return true;
        }
        return false;
    }

    /** 仅当 first_visible 的时间等于 ts 时清除。 */
    public synchronized void clearFirstVisible(String pageId, long ts) {
        PageRecord pr = pages.get(pageId == null ? "" : pageId);
        // Clears only a value written with exactly this ts; a different ts leaves first_visible in
        // place, and a later markFirstVisible can then set it again.
        if (pr != null && pr.firstVisible != null && pr.firstVisible.timestamp == ts) {
            pr.firstVisible = null;
        }
    }

    public synchronized void markFinish(String pageId, long ts) {
        PageRecord pr = getOrCreatePage(pageId);
        if (pr.finish == null) {
            pr.finish = new Timestamp(ts);
        }
    }

    /** 记录一次曝点埋点（按 type 写进对应 ImpressionStats 的 show 字段，首次写入胜出）。 */
    public synchronized void recordShow(String type, String pageId, long ts) {
        ImpressionStats tr = trackersFor(type);
        if (tr != null && tr.show == null) {
            tr.show = new PageIdTimestamp(ts, pageId);
        }
    }

    /** 记录一次点击埋点（按 type 写进对应 ImpressionStats 的 click 字段，首次写入胜出）。 */
    public synchronized void recordClick(String type, String pageId, long ts) {
        ImpressionStats tr = trackersFor(type);
        if (tr != null && tr.click == null) {
            tr.click = new PageIdTimestamp(ts, pageId);
        }
    }

    /** 同步 enter 中的剩余跳过时间，只在已有 enter 时写一次。 */
    public synchronized void setRemainSkipTime(String pageId, int remainSkipTime) {
        PageRecord pr = pages.get(pageId == null ? "" : pageId);
        // The page must already have an enter record, and only the first sync is applied.
        if (pr != null && pr.enter != null && !pr.enter.skippable) {
            pr.enter.remainSkipTime = remainSkipTime;
            pr.enter.skippable = true;
        }
    }

    /**
     * 构造 dynamic_link_track 上报事件。
     * 只构造一次（之后返回 null，调用方跳过上报）。
     */
    public synchronized PageEvent2 buildTrackEvent(String lastPageId) {
        // 只构造一次
        if (!trackSent.compareAndSet(false, true)) {
            // Every call after the first returns null, even if more data has been recorded since.
            return null;
        }
        PageEvent2 track = new PageEvent2();
        track.setEventName("dynamic_link_track");
        // The page data is serialised now, so events recorded after this call do not appear in the
        // payload.
        JSONObject futurePageData = toPageDataJson(lastPageId);
        track.setPayload(futurePageData);
        return track;
    }
}

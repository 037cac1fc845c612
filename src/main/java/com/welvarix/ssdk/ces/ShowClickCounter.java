/*
 * Counts show (event 1) and click events in rolling one-hour and one-day windows, with all four
 * counters guarded by one lock. The counters are read lazily from the string returned by ap.a on
 * first use, and expired buckets are purged on load, on record and on read; any change marks the
 * state dirty. scheduleSave hands a single flush task to ak.b. flush copies the counters into a
 * Snapshot under the lock, serializes it outside the lock and passes the JSON to ap.b, looping
 * until no change arrived in between.
 */
package com.welvarix.ssdk.ces;

import android.content.Context;
import android.text.TextUtils;

import com.welvarix.ssdk.ak;
import com.welvarix.ssdk.ap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShowClickCounter {
    private final Context context;
    /**
     * Set on every change and cleared only when flush takes a snapshot, so edits made during
     * serialization cause another pass.
     */
    private boolean dirty;
    private boolean loaded;
    private final Object lock = new Object();
    /**
     * Hour counters use 12 buckets of 300 s (3600 s in all); day counters use 24 buckets of 3600
     * s.
     */
    private final RollingCounter showHour = new RollingCounter(12, 5 * 60);
    private final RollingCounter showDay = new RollingCounter(24, 60 * 60);
    private final RollingCounter clickHour = new RollingCounter(12, 5 * 60);
    private final RollingCounter clickDay = new RollingCounter(24, 60 * 60);
    /**
     * True from posting a flush task until that task finds nothing dirty, so a burst of changes
     * posts only one task.
     */
    private boolean scheduled;

    public ShowClickCounter(Context context) {
        this.context = context;
    }

    public static boolean isKnownEvent(int event) {
        return event == 1 || event == 2;
    }

    /**
     * Copies at most target.length values; any throwable zeroes the whole target instead of
     * leaving it half filled.
     */
    private static void copyFromJson(JSONArray array, long[] target) {
        if (array == null) return;
        try {
            int length = Math.min(target.length, array.length());
            for (int i = 0; i < length; i++) {
                target[i] = array.optLong(i, 0L);
            }
        } catch (Throwable ignored) {
            java.util.Arrays.fill(target, 0L);
        }
    }

    private static JSONArray buildJsonArray(long[] values) {
        JSONArray array = new JSONArray();
        for (long value : values) {
            array.put(value);
        }
        return array;
    }

    /**
     * Called only with lock held. loaded is set even when parsing failed, so a bad stored string
     * is not read again.
     */
    private void ensureLoaded() {
        if (loaded) return;
        
        load();
        long now = System.currentTimeMillis() / 1000L;
        if (purge(now)) {
            scheduleSave();
        }
        loaded = true;
    }

    /**
     * A JSONException resets all four counters rather than keeping whatever was read before it.
     */
    private void load() {
        String jsonStr = ap.a(context, "", "");
        if (TextUtils.isEmpty(jsonStr)) return;

        try {
            JSONObject json = new JSONObject(jsonStr);
            showHour.load(json.optJSONObject(""));
            showDay.load(json.optJSONObject(""));
            clickHour.load(json.optJSONObject(""));
            clickDay.load(json.optJSONObject(""));
        } catch (JSONException e) {
            showHour.reset();
            showDay.reset();
            clickHour.reset();
            clickDay.reset();
        }
    }

    private boolean purge(long now) {
        boolean changed = false;
        // Bitwise or instead of || so every counter is purged even after an earlier one reports a
        // change.
        changed |= showHour.purge(now);
        changed |= showDay.purge(now);
        changed |= clickHour.purge(now);
        changed |= clickDay.purge(now);
        return changed;
    }

    private void scheduleSave() {
        dirty = true;
        // Callers hold lock, so this check and set cannot interleave with flush clearing
        // scheduled.
        if (scheduled) return;
        
        scheduled = true;
        ak.b(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    private void flush() {
        while (true) {
            Snapshot snapshot;
            synchronized (lock) {
                // scheduled is cleared under the same lock scheduleSave checks, so a change either
                // lands before this check and gets flushed, or posts a new task.
                if (!dirty) {
                    scheduled = false;
                    return;
                }
                // Copies let serialization run outside the lock while record keeps changing the
                // live counters.
                snapshot = new Snapshot(
                        showHour.copy(),
                        showDay.copy(),
                        clickHour.copy(),
                        clickDay.copy()
                );
                dirty = false;
            }

            String json = snapshot.toJsonString();
            // On failed serialization the state stays dirty and scheduled is cleared, so the next
            // change posts a fresh flush.
            if (json == null) {
                synchronized (lock) {
                    dirty = true;
                    scheduled = false;
                }
                return;
            }
            ap.b(context, "", json);
        }
    }

    public void record(int event, long timestamp) {
        synchronized (lock) {
            ensureLoaded();
            // Any event other than 1 counts as a click; isKnownEvent is not consulted here.
            RollingCounter hourCounter = event == 1 ? showHour : clickHour;
            RollingCounter dayCounter = event == 1 ? showDay : clickDay;
            
            // Purging against the event's own timestamp drops buckets outside its window before
            // the new count is added.
            purge(timestamp);
            hourCounter.record(timestamp);
            dayCounter.record(timestamp);
            scheduleSave();
        }
    }

    public Map<String, Object> getStats() {
        synchronized (lock) {
            ensureLoaded();
            long now = System.currentTimeMillis() / 1000L;
            if (purge(now)) {
                scheduleSave();
            }
            
            Map<String, Object> stats = new HashMap<>();
            stats.put("show_cnt_1h", showHour.count(now));
            stats.put("click_cnt_1h", clickHour.count(now));
            stats.put("show_cnt_1d", showDay.count(now));
            stats.put("click_cnt_1d", clickDay.count(now));
            return stats;
        }
    }

    /**
     * Holds independent copies taken by flush, so serializing them needs no lock.
     */
    public static final class Snapshot {
        private final RollingCounter hourShows;
        private final RollingCounter dayShows;
        private final RollingCounter hourClicks;
        private final RollingCounter dayClicks;

        public Snapshot(RollingCounter hourShows, RollingCounter dayShows, 
                        RollingCounter hourClicks, RollingCounter dayClicks) {
            this.hourShows = hourShows;
            this.dayShows = dayShows;
            this.hourClicks = hourClicks;
            this.dayClicks = dayClicks;
        }

        public String toJsonString() {
            JSONObject json = new JSONObject();
            try {
                json.put("", hourShows.toJson());
                json.put("", dayShows.toJson());
                json.put("", hourClicks.toJson());
                json.put("", dayClicks.toJson());
                return json.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }

    // Ring buffer of per-bucket counts; a bucket id is the timestamp divided by the bucket length
    public static final class RollingCounter {
        private final long[] counts;
        private final long[] bucketIds;
        /**
         * The length of one bucket in seconds; the full window spans counts.length buckets.
         */
        private final long windowSeconds;

        private RollingCounter(long[] counts, long[] bucketIds, long windowSeconds) {
            this.counts = counts;
            this.bucketIds = bucketIds;
            this.windowSeconds = windowSeconds;
        }

        public RollingCounter(int bucketCount, long windowSeconds) {
            this.counts = new long[bucketCount];
            this.bucketIds = new long[bucketCount];
            this.windowSeconds = windowSeconds;
        }

        /**
         * A bucket id of 0 marks an empty slot. With 12 buckets and current bucket 24, ids 13
         * through 24 are in the window; 12 and anything above 24 are not.
         */
        private boolean isInWindow(long bucketId, long now) {
            return bucketId > 0L && now >= bucketId && (now - bucketId) < counts.length;
        }

        public RollingCounter copy() {
            return new RollingCounter(
                    Arrays.copyOf(counts, counts.length),
                    Arrays.copyOf(bucketIds, bucketIds.length),
                    windowSeconds
            );
        }

        public void load(JSONObject json) {
            reset();
            if (json == null) return;
            
            copyFromJson(json.optJSONArray(""), counts);
            copyFromJson(json.optJSONArray(""), bucketIds);
        }

        public boolean purge(long now) {
            boolean changed = false;
            long currentBucket = now / windowSeconds;
            
            for (int i = 0; i < counts.length; i++) {
                // Already empty slots are skipped so they are not reported as a change; any other
                // slot outside the window is cleared.
                if ((counts[i] == 0L && bucketIds[i] == 0L) || isInWindow(bucketIds[i], currentBucket)) {
                    continue;
                }
                counts[i] = 0L;
                bucketIds[i] = 0L;
                changed = true;
            }
            return changed;
        }

        public void reset() {
            Arrays.fill(counts, 0L);
            Arrays.fill(bucketIds, 0L);
        }

        /**
         * The slot is bucket modulo length: at now = 7200 s the hour counter's bucket is 24 and
         * its slot is 0. If slot 0 still holds bucket 12 from an hour earlier, its count restarts
         * at 0 before the increment.
         */
        public boolean record(long now) {
            long bucket = now / windowSeconds;
            int index = (int) (bucket % counts.length);
            
            if (bucketIds[index] != bucket) {
                bucketIds[index] = bucket;
                counts[index] = 0L;
            }
            counts[index]++;
            return true;
        }

        /**
         * Sums only slots whose bucket lies in the window, so stale slots not yet purged add
         * nothing.
         */
        public long count(long now) {
            long total = 0L;
            long currentBucket = now / windowSeconds;
            
            for (int i = 0; i < counts.length; i++) {
                if (isInWindow(bucketIds[i], currentBucket)) {
                    total += counts[i];
                }
            }
            return total;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("", buildJsonArray(counts));
            json.put("", buildJsonArray(bucketIds));
            return json;
        }
    }
}

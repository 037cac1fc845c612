package com.bytedance.sdk.openadsdk.dynamic.resolve;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.event.EventTracker;
import com.bytedance.sdk.openadsdk.event.ExposureRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class EventDispatcher {
    private final Map<String, ExposureRecord> exposures = new HashMap<>();
    private AdModel material;
    private String materialKey;
    private String materialTag;
    private ExposureRecord exposure;
    private long showStartTime;
    private boolean windowFocused;
    private boolean destroyed;
    private String source;

    private void tryReportShow() {
        if (this.material == null) {
            return;
        }
        if (this.material.needReportShow() && !this.material.isExposureReported()) {
            this.material.setExposureReported(true);
            Objects.toString(this.material.getShowExtra());
            describeMaterial(this.material);
            AdModel current = this.material;
            EventTracker.reportShow(current, materialTag, current.getShowExtra());
        } else {
            this.material.needReportShow();
            this.material.isExposureReported();
            describeMaterial(this.material);
        }
    }

    private ExposureRecord getOrCreateExposure(String key, ExposureRecord record) {
        Map<String, ExposureRecord> cache = this.exposures;
        if (record == null) {
            ExposureRecord cached = cache.get(key);
            if (cached == null) {
                record = new ExposureRecord();
                record.start(System.currentTimeMillis(), 1.0F);
                this.exposures.put(key, record);
            } else {
                record = cached;
            }
        } else {
            cache.put(key, record);
        }

        describeExposure(record);
        return record;
    }

    // Falls back to the object identity when the material carries no ids.
    private static String buildMaterialKey(AdModel material) {
        String result;
        if (material == null) {
            result = null;
        } else {
            String id = material.getMaterialId();
            String videoId = material.getVideoId();
            String codeId = material.getCodeId();
            if (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(videoId) || !TextUtils.isEmpty(codeId)) {
                StringBuilder key = new StringBuilder();
                key.append(id);
                key.append("#");
                key.append(videoId);
                key.append("#");
                key.append(codeId);
                result = key.toString();
            } else {
                StringBuilder identityKey = new StringBuilder();
                identityKey.append("identity#");
                identityKey.append(System.identityHashCode(material));
                result = identityKey.toString();
            }
        }

        return result;
    }

    private static String resolveTag(AdModel material, String tag) {
        String resolved;
        if (!TextUtils.isEmpty(tag)) {
            resolved = tag;
        } else {
            if (material == null) {
                resolved = null;
            } else {
                resolved = material.getTag();
            }

            tag = resolved;
            if (resolved == null) {
                tag = "";
            }

            resolved = tag;
        }

        return resolved;
    }

    private static String describeExposure(ExposureRecord record) {
        String description;
        if (record == null) {
            description = "null";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append("identity=");
            builder.append(Integer.toHexString(System.identityHashCode(record)));
            builder.append(", hasShow=");
            builder.append(record.hasShow());
            builder.append(", showStart=");
            builder.append(record.getShowStart());
            builder.append(", firstQuartile=");
            builder.append(record.getFirstQuartile());
            builder.append(", mid=");
            builder.append(record.getMid());
            builder.append(", thirdQuartile=");
            builder.append(record.getThirdQuartile());
            builder.append(", full=");
            builder.append(record.getFull());
            builder.append("}");
            description = builder.toString();
        }

        return description;
    }

    private void reportDuration(String reason) {
        long delta = Math.max(SystemClock.elapsedRealtime() - showStartTime, 0L);
        describeExposure(exposure);
        describeMaterial(material);
        EventTracker.reportDuration(String.valueOf(delta), this.material, materialTag, exposure);
    }

    private static boolean isSameMaterial(AdModel oldMaterial, String oldKey, AdModel newMaterial, String newKey) {
        boolean same;
        if (oldMaterial != null && newMaterial != null) {
            if (oldMaterial == newMaterial) {
                same = true;
            } else if (!TextUtils.isEmpty(oldKey) && TextUtils.equals(oldKey, newKey)) {
                same = true;
            } else {
                same = false;
            }
        } else {
            same = false;
        }

        return same;
    }

    private String getBlockReason() {
        String reason;
        if (showStartTime <= 0L) {
            reason = "no_start";
        } else if (this.material == null) {
            reason = "material_missing";
        } else if (!this.material.hasReportShow()) {
            reason = "show_not_reported";
        } else {
            reason = null;
        }

        return reason;
    }

    private static String describeMaterial(AdModel material) {
        String description;
        if (material == null) {
            description = "null";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append("key=");
            builder.append(buildMaterialKey(material));
            builder.append(", tag=");
            builder.append(material.getTag());
            builder.append(", hasReportShow=");
            builder.append(material.hasReportShow());
            builder.append("}");
            description = builder.toString();
        }

        return description;
    }

    private void reportVisibility(boolean visible) {
        if (this.material == null) {
            return;
        }
        int newState;
        if (visible) {
            newState = 4;
        } else {
            newState = 8;
        }
        describeMaterial(this.material);

        com.bytedance.sdk.openadsdk.report.tracking.VisibilityTracker.onVisibilityChanged(this.material, newState);

        com.bytedance.sdk.openadsdk.report.monitor.VisibilityMonitor.onVisibilityChanged(material, newState);
    }

    public void destroy() {
        if (!this.destroyed) {
            destroyed = true;
            String blockReason = getBlockReason();
            describeExposure(exposure);
            describeMaterial(material);
            if (blockReason == null) {
                reportDuration("destroy");
                showStartTime = 0L;
            }
        }
    }

    public void bindMaterial(String newSource, AdModel newMaterial, String newTag, ExposureRecord newExposure, boolean windowFocusable, boolean fromRebind) {
        if (destroyed) return;
        this.windowFocused = windowFocusable;
        if (newMaterial == null) {
            source = newSource;
            describeMaterial(material);
            return;
        }
        String newKey = buildMaterialKey(newMaterial);
        boolean sameMaterial = isSameMaterial(material, materialKey, newMaterial, newKey);
        if (!sameMaterial && getBlockReason() == null) {
            reportDuration("material_changed");
        }
        source = newSource;
        material = newMaterial;
        materialKey = newKey;
        String tag = resolveTag(newMaterial, newTag);
        materialTag = tag;
        ExposureRecord previousExposure = getOrCreateExposure(newKey, newExposure);
        exposure = previousExposure;
        if (sameMaterial && showStartTime > 0L || !fromRebind && !windowFocusable) {
            if (!sameMaterial && !windowFocusable) {
                showStartTime = 0L;
            }
        } else {
            showStartTime = SystemClock.elapsedRealtime();
        }
        describeExposure(exposure);
        describeMaterial(material);
        if (fromRebind) {
            reportVisibility(windowFocusable);
            if (windowFocusable) {
                tryReportShow();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.destroyed) {
            return;
        }
        this.windowFocused = hasFocus;
        if (this.material == null) {
            return;
        }
        String blockReason = getBlockReason();
        describeExposure(exposure);
        describeMaterial(material);
        if (hasFocus) {
            showStartTime = SystemClock.elapsedRealtime();
            describeMaterial(material);
        } else {
            if (blockReason == null) {
                reportDuration("window_focus_lost");
            }
            showStartTime = 0L;
        }
        reportVisibility(hasFocus);
        if (hasFocus) {
            tryReportShow();
        }
    }

    public boolean isWindowFocused() {
        return this.windowFocused;
    }
}

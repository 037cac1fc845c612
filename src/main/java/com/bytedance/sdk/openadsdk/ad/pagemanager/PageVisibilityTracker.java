/*
 * Tracks page visibility as the absence of active hiding reasons: each VisibilityReason except
 * FIRST_APPEAR and EXIT can be switched on or off, and the page is visible only while none is
 * active. Transitions are sent through the MediaType sink as page.visible or page.invisible events
 * carrying the holder's active ad and the reason name. start and stop always send an event.
 */
package com.bytedance.sdk.openadsdk.ad.pagemanager;

import com.bytedance.sdk.openadsdk.ad.endcard.MediaType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class PageVisibilityTracker {
    private final Set<VisibilityReason> activeReasons = new HashSet<>();
    private boolean started;
    private final ActiveAdHolder activeAdHolder;
    private final MediaType eventSink;
    /**
     * Last announced state, starting true; updateReason compares against it so only real
     * transitions are sent.
     */
    private boolean visible;

    public PageVisibilityTracker(ActiveAdHolder activeAdHolder, MediaType mediaType) {
        this.activeAdHolder = activeAdHolder;
        this.eventSink = mediaType;
        this.visible = true;
    }

    /**
     * Nothing is sent when either the sink or the ad holder is missing.
     */
    private void dispatchVisibility(boolean isVisible, VisibilityReason reason) {
        MediaType mediaType = this.eventSink;
        if (mediaType != null) {
            if (this.activeAdHolder != null) {
                String eventName = isVisible ? "page.visible" : "page.invisible";
                HashMap<String, Object> payload = new HashMap<>();
                payload.put("reason", reason == null ? null : reason.name());
                Objects.toString(reason);
                this.activeAdHolder.getActiveAd();
                Objects.toString(this.activeReasons);
                mediaType.onEvent(PageEvent.create("page", eventName, this.activeAdHolder.getActiveAd(), payload));
            }
        }
    }

    public boolean isStarted() {
        return this.started;
    }

    public void start() {
        this.started = true;
        this.visible = isVisible();
        dispatchVisibility(true, VisibilityReason.FIRST_APPEAR);
    }

    public void updateReason(VisibilityReason source, boolean active) {
        // FIRST_APPEAR and EXIT are reserved for start and stop, so they are ignored here.
        if (source != null && source != VisibilityReason.FIRST_APPEAR && source != VisibilityReason.EXIT) {
            this.activeReasons.isEmpty();
            if (active) {
                this.activeReasons.add(source);
            } else {
                this.activeReasons.remove(source);
            }
            ActiveAdHolder activeAdHolder = this.activeAdHolder;
            if (activeAdHolder != null) {
                activeAdHolder.setReasonActive(source.name(), active);
            }
            boolean sourcesEmpty = this.activeReasons.isEmpty();
            source.toString();
            ActiveAdHolder activeAdHolder2 = this.activeAdHolder;
            if (activeAdHolder2 != null) {
                activeAdHolder2.getActiveAd();
            }
            Objects.toString(this.activeReasons);
            // Example: with no reasons, adding X sends invisible; adding Y sends nothing; removing
            // X sends nothing; removing Y sends visible.
            if (sourcesEmpty != this.visible) {
                dispatchVisibility(sourcesEmpty, source);
                this.visible = sourcesEmpty;
            }
        }
    }

    public boolean isVisible() {
        return this.activeReasons.isEmpty();
    }

    /**
     * After stop, visible is false, so a later update that leaves no active reasons sends a
     * visible event.
     */
    public void stop() {
        this.visible = false;
        dispatchVisibility(false, VisibilityReason.EXIT);
    }
}

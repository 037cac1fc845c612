/*
 * Detects a single tap for one target key: a down followed by an up that never moved as far as the
 * touch slop. Once a tap or tryFinish succeeds, the tracker stays done until reset is called.
 */
package com.bytedance.sdk.openadsdk.landingpage;

import android.view.MotionEvent;

final class TouchGestureTracker {
    private String targetKey;
    private float startX;
    private float startY;
    private long startTime;
    private boolean hasMoved;
    private boolean active;
    private boolean done;

    public TouchGestureTracker() {}

    /**
     * Keys match by equality, and null matches only null.
     */
    private boolean matchesTarget(String targetKey) {
        String current = this.targetKey;
        if (current == null) {
            return targetKey == null;
        }
        return current.equals(targetKey);
    }

    // 2 when the gesture moved beyond the slop, otherwise 1
    public int getTapType() {
        return hasMoved ? 2 : 1;
    }

    public float getStartX() {
        return startX;
    }

    public void reset(String targetKey) {
        this.targetKey = targetKey;
        done = false;
        startX = 0f;
        startY = 0f;
        startTime = 0L;
        hasMoved = false;
        active = false;
    }

    public boolean handleTouch(String targetKey, int action, float x, float y, long eventTime, int touchSlop) {
        if (!matchesTarget(targetKey) || done) {
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
            startTime = eventTime;
            hasMoved = false;
            active = true;
            return false;
        }

        if (action == MotionEvent.ACTION_MOVE) {
            if (!active) {
                return false;
            }
            // Movement latches: once either axis reaches the slop, hasMoved stays true until the
            // next down. E.g. with slop 8 and start x 10, a move to x 18 marks it moved.
            hasMoved |= Math.abs(x - startX) >= touchSlop || Math.abs(y - startY) >= touchSlop;
            return false;
        }

        if (action == MotionEvent.ACTION_UP) {
            if (!active) {
                return false;
            }
            // An up ends the gesture either way; only an unmoved one returns true and sets done,
            // so later events for this key are ignored.
            active = false;
            if (hasMoved) {
                return false;
            }
            done = true;
            return true;
        }

        if (action == MotionEvent.ACTION_CANCEL) {
            // Cancel drops the gesture without reporting it; any other action is ignored.
            active = false;
        }
        return false;
    }

    public long getStartTime() {
        return startTime;
    }

    public float getStartY() {
        return startY;
    }

    /**
     * Marks the key done without a touch, returning false if it was already done or the key
     * differs.
     */
    public boolean tryFinish(String targetKey) {
        if (!matchesTarget(targetKey) || done) {
            return false;
        }
        done = true;
        return true;
    }
}

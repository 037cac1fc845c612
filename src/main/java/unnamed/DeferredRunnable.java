/*
 * Runnable that replays one captured call later with a target, a payload and a long time, all
 * fixed at construction; kind decides how run casts and uses them.
 */
package unnamed;

import com.ironsource.Pa;
import com.unity3d.mediation.LevelPlayAdError;

public final class DeferredRunnable implements Runnable {
    /**
     * Kinds 0, 1 and 2 each have their own branch; any other value, including the 3 set by the
     * first constructor, goes to the default call.
     */
    public final int kind;
    public final Object target;
    public final long time;
    public final Object payload;

    public DeferredRunnable(com.ironsource.fb target, long time, LevelPlayAdError payload) {
        this.kind = 3;
        this.target = target;
        this.time = time;
        this.payload = payload;
    }

    /**
     * The payload must have the type run casts it to for the given kind, since nothing checks it
     * here.
     */
    public DeferredRunnable(Object target, Object payload, long time, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.time = time;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        long time = this.time;
        Object target = this.target;

        // Kinds 1 and 2 stamp an event time, send event 26 with a FrameRenderedEvent built from
        // the payload and time, and differ only in the classes they go through and the flags they
        // pass.
        switch (kind) {
            case 0:
                Pa.b((Pa) target, (com.ironsource.o3.c) payload, time);
                return;
            case 1: {
                // Event 26 goes to analytics first, then to listeners if the payload is the current video output.
                PlayerCallbacks owner = ((FrameEventDispatcher) target).listener;
                int mathValue = MathUtil.sdkInt;
                PlayerCore state = owner.player;
                AnalyticsHub eventLoop = state.analytics;
                EventStamp token = eventLoop.newEventTime();
                Object payloadRef;
                eventLoop.sendEvent(token, 26, new FrameRenderedEvent(token, payloadRef = payload, time, 0));
                if (state.videoOutput == payloadRef) {
                    state.listeners.sendEvent(26, new PlayerEventCall(24));
                }
                return;
            }
            // Same steps as kind 1 on the second set of player classes, with 1 in the event and 25
            // in the listener call.
            case 2: {
                PlayerCallbacks2 owner = ((FrameEventDispatcher2) target).listener;
                int mathValue = FloatUtil.sdkInt;
                PlayerCore2 state = owner.player;
                AnalyticsHub2 eventLoop = state.analytics;
                EventStamp2 token = eventLoop.newEventTime();
                Object payloadRef;
                eventLoop.sendEvent(token, 26, new FrameRenderedEvent(token, payloadRef = payload, time, 1));
                if (state.videoOutput == payloadRef) {
                    state.listeners.sendEvent(26, new PlayerEventCall(25));
                }
                return;
            }
            default:
                com.ironsource.fb.m((com.ironsource.fb) target, time, (LevelPlayAdError) payload);
                return;
        }
    }
}

/*
 * Runs one of ten deferred calls, choosing by kind and casting four untyped Object fields to the
 * types that call needs. Kinds 0 to 6 and 8 forward to static methods in ad libraries. Kind 7
 * writes a session's user id, custom keys and rollout state to session files, logging each failure
 * without rethrowing it. Any other kind schedules a transport event on a named backend and reports
 * the outcome through a ScheduleCallback. The constructors place their arguments into the fields
 * in different orders, so a new case must read the fields the way its constructor filled them.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;

import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.C7;
import com.inmobi.media.Mc;
import com.inmobi.media.N4;
import com.inmobi.media.Nc;
import com.inmobi.media.f6;
import com.inmobi.media.m6;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.adapters.inmobi.InMobiAdapter;
import com.ironsource.adapters.inmobi.InMobiInitListener;
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mr;
import com.ironsource.nr;
import com.ironsource.tr;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import backend.EventBackend;
import delivery.DeliveryBackend;
import listeners.ScheduleCallback;
import metadata.UserState;
import scheduler.EventScheduler;
import storage.SessionDataStore;
import storage.UserIdJson;
import store.GuardedStore;
import sync.SyncGuard;
import transport.TransportDestination;
import transport.TransportEvent;
import util.IoUtils;
import work.EventWork;

import org.json.JSONObject;

/**
 * Runs one of several deferred calls, selected by {@code kind}.
 */
public final class MultiTask implements Runnable {
    /**
     * Any value other than 0 to 8 selects the event-scheduling branch.
     */
    public final int kind;
    public final Object source;
    public final Object data;
    public final Object listener;
    public final Object label;

    /**
     * Always sets kind 5, with each argument kept in the field that run() reads it back from.
     */
    public MultiTask(IronSourceNativeAdAdapter source, JSONObject data, NativeAdSmashListener listener, String label) {
        this.kind = 5;
        this.source = source;
        this.data = data;
        this.listener = listener;
        this.label = label;
    }

    public MultiTask(Object label, Object source, Object listener, Object data, int kind) {
        this.kind = kind;
        this.label = label;
        this.source = source;
        this.listener = listener;
        this.data = data;
    }

    /**
     * This form stores its String parameter data in label and its parameter label in data, so
     * run() sees them swapped relative to the parameter names.
     */
    public MultiTask(Object source, Object listener, String data, Object label, int kind) {
        this.kind = kind;
        this.source = source;
        this.listener = listener;
        this.label = data;
        this.data = label;
    }

    public MultiTask(Object source, String label, Object listener, Object data, int kind) {
        this.kind = kind;
        this.source = source;
        this.label = label;
        this.listener = listener;
        this.data = data;
    }

    /**
     * Always sets kind 0 and shuffles the fields: the C7 goes into listener, the JSONObject into
     * data and the trailing String into source, which is where case 0 reads them.
     */
    public MultiTask(String label, C7 source, JSONObject listener, String data) {
        this.kind = 0;
        this.label = label;
        this.listener = source;
        this.data = listener;
        this.source = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> C7.a((String) label, (C7) listener, (JSONObject) data, (String) source);
            case 1 -> Mc.b(((com.inmobi.media.h) label), ((AdConfig) source), ((Nc) listener), ((N4) data));
            case 2 -> m6.a(((m6) source), ((Context) listener), (String) label, (f6) data);
            case 3 -> InMobiSdk.a(((Context) source), ((SdkInitializationListener) listener), (String) label, (JSONObject) data);
            case 4 -> InMobiAdapter.a(((Context) source), (String) label, ((InMobiAdapter) listener), ((InMobiInitListener) data));
            case 5 -> IronSourceNativeAdAdapter.a(((IronSourceNativeAdAdapter) source), (JSONObject) data, (NativeAdSmashListener) listener, (String) label);
            case 6 -> LevelPlayNativeAd.b(((LevelPlayNativeAd) label), ((AdapterNativeAdData) source), ((AdapterNativeAdViewBinder) listener), (AdInfo) data);
            // Kind 7 expects source to be a UserState, label the session id, listener a Map of
            // keys and data a List of rollouts.
            case 7 -> {
                UserState userState = ((UserState) source);
                // Only the held reference is read, and the mark of the AtomicMarkableReference is
                // ignored.
                String userId = (String) ((AtomicMarkableReference<?>) userState.userId).getReference();
                String sessionId = (String) label;
                SessionDataStore store = (SessionDataStore) userState.dataStore;
                // User data is written only when an id is present. For example, a null id skips
                // the user-data file, but keys and rollouts are still handled.
                if (userId != null) {
                    String currentUserId = (String) ((AtomicMarkableReference<?>) userState.userId).getReference();
                    File userDataFile = store.fileStore.getSessionFile(sessionId, "user-data");
                    BufferedWriter writer = null;
                    try {
                        JSONObject json = new UserIdJson();
                        json.put("userId", currentUserId);
                        String content = json.toString();
                        // writer stays null if opening the file throws, and the finally block
                        // still runs closeOrLog.
                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(userDataFile),
                                SessionDataStore.UTF_8));
                        writer.write(content);
                        writer.flush();
                    } catch (Exception e) {
                        // Failures are logged under the FirebaseCrashlytics tag and swallowed, so
                        // the key and rollout steps below still run.
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e);
                    } finally {
                        IoUtils.closeOrLog(writer, "Failed to close user metadata file.");
                    }
                }

                Map keys = (Map) this.listener;
                if (!keys.isEmpty()) {
                    // Key data is written only for a non-empty map, and the third argument is
                    // false.
                    store.writeKeyData(sessionId, keys, false);
                }

                List rollouts = (List) data;
                // An empty rollout list leaves the session's rollouts file untouched.
                if (!rollouts.isEmpty()) {
                    File rolloutsFile = store.fileStore.getSessionFile(sessionId, "rollouts-state");
                    if (rollouts.isEmpty()) {
                        SessionDataStore.deleteWithReason(rolloutsFile, "Rollout state is empty for session: " + sessionId);
                    } else {
                        BufferedWriter writer = null;
                        try {
                            // The JSON text is built before the file is opened, so a serialization
                            // error leaves the file as it was, apart from the delete in the catch.
                            String content = SessionDataStore.rolloutsToJson(rollouts);
                            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rolloutsFile),
                                    SessionDataStore.UTF_8));
                            writer.write(content);
                            writer.flush();
                        } catch (Exception e) {
                            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e);
                            // A failed write deletes the rollouts file rather than keeping partial
                            // content.
                            SessionDataStore.safeDelete(rolloutsFile);
                        } finally {
                            IoUtils.closeOrLog(writer, "Failed to close rollouts state file.");
                        }
                    }
                }
            }
            // label and data must both be Contexts here, while source and listener are cast to mr
            // and nr.
            case 8 -> tr.h(((Context) this.label), ((mr) source), ((nr) listener), ((Context) this.data));
            // Default branch: source is the destination, listener the callback, data the event and
            // label the scheduler.
            default -> {
                TransportDestination destination = ((TransportDestination) this.source);
                String backendName = destination.backendName;
                ScheduleCallback callback = (ScheduleCallback) this.listener;
                TransportEvent event = (TransportEvent) this.data;
                EventScheduler scheduler = (EventScheduler) this.label;
                // getClass() makes a null scheduler throw NullPointerException here, outside the
                // try, so the callback is not called in that case.
                scheduler.getClass();
                Logger logger = EventScheduler.LOGGER;

                try {
                    // Backends are looked up by the destination's name, and an unknown name yields
                    // null.
                    EventBackend backend = scheduler.backendRegistry.get(backendName);
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        // A missing backend is reported to the callback as an
                        // IllegalArgumentException instead of being thrown.
                        callback.onSchedule(new IllegalArgumentException(message));
                    } else {
                        // The backend is cast to DeliveryBackend and prepares the event before the
                        // work is built, so the work carries the prepared event, not the raw one.
                        TransportEvent preparedEvent = ((DeliveryBackend) backend).prepareEvent(event);
                        SyncGuard guard = scheduler.guard;
                        // The work runs through the guard's runLocked. The success callback with
                        // null follows only after it returns normally.
                        EventWork work = new EventWork(scheduler, destination, preparedEvent, 1);
                        ((GuardedStore) guard).runLocked(work);
                        callback.onSchedule(null);
                    }
                } catch (Exception e) {
                    // Any exception from lookup, preparation, the locked work or the success
                    // callback itself is logged and passed to the same callback.
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onSchedule(e);
                }
            }
        }
    }
}

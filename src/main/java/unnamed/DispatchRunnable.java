/*
 * Packs many small deferred tasks into one Runnable class: kind picks the branch in run, and first
 * and second carry the values captured when the task was built, each cast to the type its branch
 * needs. Several branches update player state (surfaces, video size, seek index, decoder
 * statistics) and then notify listeners. Others classify the active network connection, run a fade
 * animation or a toast, or hand their values on to static helpers. The nested
 * OpcodeDispatchRunnable follows the same pattern with an opcode and three slots, and adds player
 * creation, request sending and link opening.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Surface;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iab.omid.library.appodeal.adsession.AdSession;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Pm;
import com.inmobi.media.Vl;
import com.ironsource.Fe;
import com.ironsource.Oe;
import com.ironsource.Of;
import com.ironsource.adapters.pangle.interstitial.PangleInterstitialAdapter;
import com.ironsource.adapters.pangle.rewarded.PangleRewardedAdapter;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.ActivitySelector;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.InitializationListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.inmobi.media.Ej;
import com.inmobi.media.Jq;
import com.inmobi.media.Oj;
import com.inmobi.media.Z3;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.ironsource.Ae;
import com.ironsource.C2;
import com.ironsource.F2;
import com.ironsource.U9;
import com.ironsource.Y9;
import com.ironsource.a2$c;
import com.ironsource.ac$a;
import com.ironsource.f3$a;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;

import io.bidmachine.SessionManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    /**
     * kind selects the branch of run; any value outside 0 to 28 falls to the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * No checks are made here; a mismatched pairing of kind and values only fails later, when run
     * casts the slots.
     */
    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Used by kind 28 as the legacy-player counterpart of kind 27: it reports the decoder
     * statistics to the analytics dispatcher as event 1020, in an EventTask of kind 11.
     */
    private final void syncState() {
        LegacyVideoEventRelay relay = (LegacyVideoEventRelay) first;
        DecoderStats stats = (DecoderStats) second;
        // The empty block only acquires and releases the stats monitor, so this thread waits for
        // any thread holding that lock before the stats are passed on.
        synchronized (stats) {
        }
        LegacyPlayerListenerBridge bridge = relay.listener;
        int sdkInt = PlatformUtilCompat.SDK_INT;
        LegacyAnalyticsDispatcher analytics = bridge.player.analytics;
        // The event time is computed for whichever period the queue reports as current when this
        // task runs, not when it was created.
        LegacyEventTimeInfo eventTime = analytics.eventTimeFor((LegacyPeriodId) analytics.periodQueue.currentPeriod);
        analytics.dispatch(eventTime, 1020, new EventTask(11, eventTime, stats));
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                NetworkTypeRequest request = (NetworkTypeRequest) first;
                Context context = (Context) second;
                // The request's observer is cast to ConnectionTypeMonitor, so every request run
                // through this branch must carry one.
                ConnectionTypeMonitor monitor = (ConnectionTypeMonitor) request.observer;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                // maps the active connection to a network type code
                int result = 0;
                // Without a ConnectivityManager the result stays 0 and is reported as is.
                if (cm != null) {
                    NetworkInfo activeNetwork = null;
                    boolean permitted = true;
                    // A SecurityException, such as one thrown when the network-state permission is
                    // missing, leaves the result at 0 instead of failing the task.
                    try {
                        activeNetwork = cm.getActiveNetworkInfo();
                    } catch (SecurityException unused) {
                        permitted = false;
                    }
                    if (permitted) {
                        // A missing or disconnected active network gives 1.
                        if (activeNetwork == null || !activeNetwork.isConnected()) {
                            result = 1;
                        } else {
                            // getType() values follow ConnectivityManager: 0, 4 and 5 are mobile
                            // types refined by subtype, 1 is Wi-Fi (2), 6 is WiMAX (5), 9 is
                            // Ethernet (7), and any other type gives 8.
                            switch (activeNetwork.getType()) {
                                case 0:
                                case 4:
                                case 5:
                                    // Subtypes are TelephonyManager network types; for example
                                    // subtype 13 (LTE) gives 5, 18 (IWLAN) gives 2, and any
                                    // subtype not listed gives 6.
                                    switch (activeNetwork.getSubtype()) {
                                        case 1:
                                        case 2:
                                            result = 3;
                                            break;
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 14:
                                        case 15:
                                        case 17:
                                            result = 4;
                                            break;
                                        case 13:
                                            result = 5;
                                            break;
                                        case 18:
                                            result = 2;
                                            break;
                                        case 20:
                                            // Subtype 20 (NR) gives 9 only on API 29 and later,
                                            // and 0 before that.
                                            result = PlatformUtil.SDK_INT >= 29 ? 9 : 0;
                                            break;
                                        default:
                                            result = 6;
                                            break;
                                    }
                                    break;
                                case 1:
                                    result = 2;
                                    break;
                                case 6:
                                    result = 5;
                                    break;
                                case 9:
                                    result = 7;
                                    break;
                                default:
                                    result = 8;
                                    break;
                            }
                        }
                    }
                }
                // On API 31 and later a result of 5 is not passed to updateType; the context and
                // monitor go to ConnectionTypeHelper.refineType instead. Wi-Fi (2) on the same
                // device is still reported directly.
                if (PlatformUtil.SDK_INT < 31 || result != 5) {
                    monitor.updateType(result);
                } else {
                    ConnectionTypeHelper.refineType(context, monitor);
                }
                return;
            }
            case 1: {
                OmidAdTracker tracker = (OmidAdTracker) first;
                View view = (View) second;
                try {
                    // Registration is skipped when no ad session exists; any Throwable, including
                    // one from registerAdView, is logged and swallowed so the thread running this
                    // task keeps going.
                    AdSession adSession = tracker.adSession;
                    if (adSession != null) {
                        adSession.registerAdView(view);
                        OmidLog.logEvent(tracker.label, "registerView");
                    }
                } catch (Throwable t) {
                    OmidLog.logError(t);
                }
                return;
            }
            case 2: {
                // Kinds 2 to 6 only cast first and second and pass them, in that order, to a
                // static helper; a pair of the wrong types fails with ClassCastException before
                // the call is made.
                Oe.j((com.ironsource.cf) first, (Fe) second);
                return;
            }
            case 3: {
                Oe.f((Fe) first, (IronSourceError) second);
                return;
            }
            case 4: {
                Of.b((WeakReference) first, (Function) second);
                return;
            }
            case 5: {
                PangleInterstitialAdapter.a((PangleInterstitialAdapter) first, (Activity) second);
                return;
            }
            case 6: {
                PangleRewardedAdapter.b((PangleRewardedAdapter) first, (Activity) second);
                return;
            }
            case 7: {
                ((BitmapReceiver) first).onBitmapReady((Bitmap) second);
                return;
            }
            case 8: {
                // Kinds 8 to 13 all call a static method named a; the static type of the cast on
                // second decides which overload runs.
                Pm.a((Pm) first, (AdMetaInfo) second);
                return;
            }
            case 9: {
                Pm.a((Pm) first, (String) second);
                return;
            }
            case 10: {
                Pm.a((Pm) first, (HashMap) second);
                return;
            }
            case 11: {
                Pm.a((Pm) first, (InMobiAdRequestStatus) second);
                return;
            }
            case 12: {
                Pm.a((Pm) first, (com.inmobi.media.sm) second);
                return;
            }
            case 13: {
                Pm.a((Pm) first, (com.inmobi.media.o2) second);
                return;
            }
            case 14: {
                ((LegacyStreamPeriod) first).setSeekIndex((LegacySeekIndex) second);
                return;
            }
            case 15: {
                StreamPeriod period = (StreamPeriod) first;
                SeekIndex seekIndex = (SeekIndex) second;
                // When headers are present, the supplied index is replaced by an UnseekableIndex
                // carrying the sentinel Long.MIN_VALUE + 1, yet durationUs below is still read
                // from the supplied index.
                period.seekIndex = period.headers == null ? seekIndex : new UnseekableIndex(-9223372036854775807L);
                period.durationUs = seekIndex.durationUs();
                boolean z = false;
                // The period counts as live only when its length is unknown and the index reports
                // the sentinel duration. For example, isLengthKnown false with durationUs
                // -9223372036854775807 gives isLive true and dataType 7, while any other duration
                // gives dataType 1.
                period.isLive = !period.isLengthKnown && seekIndex.durationUs() == -9223372036854775807L;
                if (!period.isLive) {
                    z = true;
                }
                period.dataType = z ? 1 : 7;
                // A prepared period reports the refreshed duration, seekability and live flag to
                // its listener; an unprepared one calls maybePrepare instead of notifying.
                if (period.prepared) {
                    period.listener.onSourceInfoRefreshed(period.durationUs, seekIndex.isSeekable(), period.isLive);
                    return;
                } else {
                    period.maybePrepare();
                    return;
                }
            }
            case 16: {
                ((TypefaceReceiver) first).onTypefaceReady((Typeface) second);
                return;
            }
            case 17: {
                // Kinds 17, 18, 19 and 24 forward first and second unchanged to static helpers,
                // again with casts that must match how the task was built.
                SdkProperties.c((InitializationListener) first, (String) second);
                return;
            }
            case 18: {
                SdkProperties.b((IUnityAdsInitializationListener) first, (String) second);
                return;
            }
            case 19: {
                SessionManager.a((SessionManager) first, (Context) second);
                return;
            }
            case 20: {
                VideoSurfaceHolder holder = (VideoSurfaceHolder) first;
                SurfaceTexture surfaceTexture = (SurfaceTexture) second;
                int mode = VideoSurfaceHolder.defaultMode;
                SurfaceTexture oldTexture = holder.surfaceTexture;
                Surface oldSurface = holder.surface;
                // The new Surface is created and stored before the players are switched, and the
                // previous texture and surface are released only after every listed player's
                // setSurface call has returned.
                Surface surface = new Surface(surfaceTexture);
                holder.surfaceTexture = surfaceTexture;
                holder.surface = surface;
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // while the loop runs cause no ConcurrentModificationException and are not seen
                // mid-loop.
                for (PlayerListenerBridge bridge : (CopyOnWriteArrayList<PlayerListenerBridge>) holder.listeners) {
                    bridge.player.setSurface(surface);
                }
                // The null checks cover the first call, when no earlier texture or surface exists
                // yet.
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            }
            case 21: {
                OwnerRef ref = (OwnerRef) first;
                UiEvent event = (UiEvent) second;
                ((ScriptManager) ref.owner).getContentView().bringToFront();
                event.getClass();
                int flag = ActivitySelector.DEFAULT_FLAG;
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(((ScriptManager) ref.owner).getContentView(), View.ALPHA, new float[]{1.0f, 0.0f});
                ofFloat.setDuration(300);
                ofFloat.setInterpolator(new DecelerateInterpolator());
                ofFloat.start();
                return;
            }
            case 22: {
                OwnerRef ref = (OwnerRef) first;
                String message = (String) second;
                SubscriptionActivity subscriptionActivity = (SubscriptionActivity) ref.owner;
                int zero = SubscriptionActivity.ZERO_VALUE;
                // checkRestoreComplete always runs with the message; the toast is shown only while
                // the activity is not finishing.
                subscriptionActivity.checkRestoreComplete(message);
                if (!subscriptionActivity.isFinishing()) {
                    Toast.makeText(subscriptionActivity, R.string.remove_ads_waiting_for_confirmation, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 23: {
                TaskExecutor executor = (TaskExecutor) first;
                Object command = second;
                try {
                    // Any Throwable from execute, errors included, is logged through
                    // AppLogger.error and not rethrown, so the thread running this task survives a
                    // failing command.
                    executor.execute(command);
                } catch (Throwable ignored) {
                    AppLogger.error(ignored);
                }
                return;
            }
            case 24: {
                UnityAdsImplementation.b((IUnityAdsLoadListener) first, (String) second);
                return;
            }
            case 25: {
                LegacyVideoEventRelay relay = (LegacyVideoEventRelay) first;
                LegacyVideoDimensions videoSize = (LegacyVideoDimensions) second;
                LegacyPlayerListenerBridge bridge = relay.listener;
                int sdkInt = PlatformUtilCompat.SDK_INT;
                LegacyPlayerCore player = bridge.player;
                // The size is stored on the player before event 25 is queued, so the player state
                // is already updated when the queued event is handled.
                player.videoSize = videoSize;
                player.listenerSet.queueEvent(25, new LegacyVideoSizeEvent(videoSize));
                return;
            }
            case 26: {
                VideoEventRelay relay = (VideoEventRelay) first;
                VideoDimensions videoSize = (VideoDimensions) second;
                PlayerListenerBridge bridge = relay.listener;
                int sdkInt = PlatformUtil.SDK_INT;
                PlayerCore player = bridge.player;
                // Same as kind 25, but for the non-legacy player classes.
                player.videoSize = videoSize;
                player.listenerSet.queueEvent(25, new VideoSizeEvent(videoSize));
                return;
            }
            case 27: {
                VideoEventRelay relay = (VideoEventRelay) first;
                DecoderStats stats = (DecoderStats) second;
                // The same monitor wait as in syncState; here the EventTask is built with kind 14
                // instead of 11.
                synchronized (stats) {
                }
                PlayerListenerBridge bridge = relay.listener;
                int sdkInt = PlatformUtil.SDK_INT;
                AnalyticsDispatcher analytics = bridge.player.analytics;
                EventTimeInfo eventTime = analytics.eventTimeFor((PeriodId) analytics.periodQueue.currentPeriod);
                analytics.dispatch(eventTime, 1020, new EventTask(14, eventTime, stats));
                return;
            }
            case 28: {
                syncState();
                return;
            }
            default: {
                // Any kind above 28, or below 0, passes first as an Intent and second as a Context
                // to a static helper.
                Vl.a((Intent) first, (Context) second);
                return;
            }
        }
    }

    /**
     * Single Runnable whose run() picks its work by opcode. The meaning and type of first, second and
     * third differ per opcode, so every constructor call must match the casts in its case.
     * It stood in DispatchRunnable.2.java under this file's class name; nothing constructs it.
     */
    public static final class OpcodeDispatchRunnable implements Runnable {
        public final Object first;
        public final Object second;
        public final int opcode;
        public final Object third;

        /**
         * In the string overloads the string goes to first and the leading object to second; for
         * example, case 0 reads first as a String, second as the request and third as the adapter.
         */
        public OpcodeDispatchRunnable(Object obj, Object obj2, String str, int i) {
            this. opcode = i;
            this. second = obj;
            this. third = obj2;
            this. first = str;
        }

        /**
         * Fixes the opcode at 27 and stores context, uri and executor as first, second and third,
         * matching the link-opening branch; the handler argument is not stored.
         */
        public OpcodeDispatchRunnable(IndexedHandler handler, Context context, Uri uri, ResultExecutor executor) {
            this. opcode = 27;
            this. first = context;
            this. second = uri;
            this. third = executor;
        }

        /**
         * This overload keeps argument order: obj, obj2 and obj3 become first, second and third.
         */
        public OpcodeDispatchRunnable(Object obj, Object obj2, Object obj3, int i) {
            this. opcode = i;
            this. first = obj;
            this. second = obj2;
            this. third = obj3;
        }

        /**
         * The slots fill as in the first constructor; the string comes second in the parameter
         * list but still lands in first.
         */
        public OpcodeDispatchRunnable(Object obj, String str, Object obj2, int i) {
            this. opcode = i;
            this. second = obj;
            this. first = str;
            this. third = obj2;
        }

        @Override
        public final void run() {
            // The locals rename the slots: obj3 is first, obj2 is second and obj is third, and
            // each case casts them in its own order.
            int i = this. opcode;
            Uri uri = null;
            Object obj = this. third;
            Object obj2 = this. second;
            Object obj3 = this. first;
            switch (i) {
                case 0: {
                    // Most cases only cast the three slots and call a helper, and the argument
                    // order does not always follow slot order; cases 4, 20 and 21, for example,
                    // pass second, third and then first.
                    PangleRewardedAdapter.a((String) obj3, (PAGRewardedRequest) obj2, (PangleRewardedAdapter) obj);
                } return;
                case 1: {
                    ((SurfaceRenderer) obj3).attachSurface((SurfaceView) obj2, (SurfaceCallback) obj);
                } return;
                case 2: {
                    Pm.a((Pm) obj3, (Oj) obj2, (HashMap) obj);
                } return;
                case 3: {
                    Pm.a((com.inmobi.media.n1) obj3, (Pm) obj2, (InMobiAdRequestStatus) obj);
                } return;
                case 4: {
                    SdkProperties.a((IUnityAdsInitializationListener) obj2, (UnityAds.UnityAdsInitializationError) obj,
                            (String) obj3);
                } return;
                case 5: {
                    UnityAds.a((IUnityAdsShowListener) obj2, (String) obj3, (Throwable) obj);
                } return;
                case 6: {
                    UnityAds.c((IUnityAdsLoadListener) obj2, (String) obj3, (Throwable) obj);
                } return;
                case 7: {
                    Y9.d((InitRequest) obj3, (Context) obj2, (InitListener) obj);
                } return;
                case 8: {
                    Y9.b((Ae) obj3, (InitListener) obj2, (Ae) obj);
                } return;
                case 9: {
                    Z3.a((Z3) obj3, (ViewGroup) obj2, (Jq) obj);
                } return;
                case 10: {
                    PlayerHolder holder = (PlayerHolder) obj2;
                    String str = (String) obj3;
                    PlaybackRequest request = (PlaybackRequest) obj;
                    try {
                        Context context = holder.context;
                        PlayerWrapper player;
                        // Only a name equal to "exo" selects ExoPlayerWrapper; any other value
                        // gets NativePlayerWrapper.
                        if (ObjectUtils.areEqual(str, "exo")) {
                            AppLogger.debug("PlayerFactory", "Create player (ExoPlayerImpl)", false);
                            player = new ExoPlayerWrapper(context);
                        } else {
                            AppLogger.debug("PlayerFactory", "Create player (MediaPlayerImpl)", false);
                            player = new NativePlayerWrapper(context);
                        }
                        // The listener is attached and the observer receives the new player's
                        // state before holder.player is replaced.
                        player.listener = new IndexedHandler(holder, 12);
                        PlayerObserver observer = holder.observer;
                        if (observer != null) {
                            observer.update(player.getState());
                        }
                        holder.player = player;
                        // With asyncLoad, the request is loaded by a LoadMediaTask launched in
                        // loader.scope, with an IndexedAction (17) on the holder passed along;
                        // otherwise the request is parked in pendingRequest and the preparer is
                        // asked to prepare the holder.
                        if (holder.options.asyncLoad) {
                            MediaLoader loader = holder.loader;
                            Object source = holder.source;
                            IndexedAction action = new IndexedAction(holder, 17);
                            loader.getClass();
                            AsyncHelpers.launch(loader.scope, null, null,
                                    new LoadMediaTask(loader, request, source, action, null, 3), 3);
                        } else {
                            holder.pendingRequest = request;
                            holder.preparer.prepare(holder);
                        }
                    } catch (Throwable e) {
                        AppLogger.error(e);
                        holder.onError(new PlayerError(e));
                    }
                } return;
                case 11: {
                    a2$c.c((com.ironsource.a2) obj2, (String) obj3, (com.ironsource.a2.d) obj);
                } return;
                case 12: {
                    ac$a.c((com.ironsource.ac) obj3, (F2) obj2, (C2) obj);
                } return;
                case 13: {
                    com.inmobi.media.an.b((InMobiUnifiedIdInterface) obj3, (JSONObject) obj2, (Error) obj);
                } return;
                case 14: {
                    com.ironsource.b9.c((com.ironsource.b9) obj2, (String) obj3, (LevelPlayImpressionDataListener) obj);
                } return;
                case 15: {
                    com.inmobi.media.el.a((com.inmobi.media.hl) obj3, (ImageView) obj2, (ImageRequestOptions) obj);
                } return;
                case 16: {
                    RequestSource source = (RequestSource) obj3;
                    RequestPayload payload = (RequestPayload) obj2;
                    ResponseHandler handler = (ResponseHandler) obj;
                    ResultCallback callback = source.callback;
                    // Nothing is sent when the source has no callback. Otherwise the callback must
                    // be an IndexedHandler whose target is a RequestSession, and the payload goes
                    // out on that session's channel with the response handler wrapped in an
                    // IndexedTask (12).
                    if (callback != null) {
                        RequestSession session = (RequestSession) ((IndexedHandler) callback).target;
                        session.dispatcher.send(session.channel, payload, new IndexedTask(12, session, handler));
                    }
                } return;
                case 17: {
                    f3$a.h((com.ironsource.f3) obj3, (View) obj2, (View) obj);
                } return;
                case 18: {
                    com.ironsource.fb.f((com.ironsource.fb) obj3, (LevelPlayReward) obj2, (LevelPlayAdInfo) obj);
                } return;
                case 19: {
                    com.ironsource.fb.n((com.ironsource.fb) obj3, (LevelPlayAdError) obj2, (LevelPlayAdInfo) obj);
                } return;
                case 20: {
                    com.ironsource.fb.q((com.ironsource.gd) obj2, (LevelPlayReward) obj, (String) obj3);
                } return;
                case 21: {
                    com.ironsource.fb.i((Activity) obj2, (com.ironsource.fb) obj, (String) obj3);
                } return;
                case 22: {
                    // Cases 22 and 23 call the same method name; the cast on second selects the
                    // overload.
                    com.inmobi.media.ib.a((com.inmobi.media.ib) obj3, (com.inmobi.media.i1) obj2, (Context) obj);
                } return;
                case 23: {
                    com.inmobi.media.ib.a((com.inmobi.media.ib) obj3, (Ej) obj2, (Context) obj);
                } return;
                case 24: {
                    com.ironsource.j3.c((com.ironsource.j3) obj3, (U9) obj2, (com.ironsource.n8) obj);
                } return;
                case 25: {
                    com.inmobi.media.n1.a((com.inmobi.media.n1) obj3, (LoadParams) obj2, (LoadCallback) obj);
                } return;
                case 26: {
                    // Here the instance comes from second, the Ej value from third and the string
                    // from first.
                    com.inmobi.media.n1.a((com.inmobi.media.n1) obj2, (Ej) obj, (String) obj3);
                } return;
                case 27: {
                    Context context = (Context) obj3;
                    Uri sourceUri = (Uri) obj2;
                    ResultExecutor executor = (ResultExecutor) obj;
                    // Every path reports through the executor: FAILED for an empty link, an empty
                    // target, an unparsable link or a failed launch, and OPENED after a launch.
                    // The background and dispatcher paths pass the executor on.
                    String link = sourceUri.toString();
                    OpenResult failure = OpenResult.FAILED;
                    if (link != null && link.length() != 0) {
                        Context applicationContext = context.getApplicationContext();
                        applicationContext.getClass();
                        // The target is extracted from the full link, and the flags below are read
                        // from the target's query, not from the link's.
                        String target = UrlUtils.extractTarget(link);
                        if (target != null && target.length() != 0) {
                            Uri targetUri = null;
                            try {
                                targetUri = UriUtils.parse(target);
                            } catch (Throwable e) {
                                // not a parsable URI, treated as having no flags
                            }
                            Set flags;
                            if (targetUri == null) {
                                flags = EmptyFlagSet.INSTANCE;
                            } else {
                                // The flags are the bmcp query parameter split on underscores,
                                // with blank pieces dropped; for example bmcp=lraw__rcp gives
                                // {lraw, rcp}. A missing parameter is split as the empty string.
                                String queryParameter = targetUri.getQueryParameter("bmcp");
                                Iterable parts = StringHelpers.split(queryParameter == null ? "" : queryParameter,
                                        new String[]{"_"}, 0, 6);
                                ArrayList list = new ArrayList<>();
                                for (Object part : parts) {
                                    if (!StringHelpers.isBlank((String) part)) {
                                        list.add(part);
                                    }
                                }
                                flags = CollectionHelpers.toSet(list);
                            }
                            // With lraw, the link itself is opened in a VIEW intent; without it,
                            // the target is resolved either on a background thread or through
                            // LinkDispatcher.
                            if (flags.contains("lraw")) {
                                // With rcp as well, the link is rebuilt without its bmcp
                                // parameter: the query is cleared and every other parameter is
                                // copied back by appendQueryExcept. A link that cannot be parsed
                                // is used unchanged.
                                if (flags.contains("rcp")) {
                                    Uri cleanedUri = null;
                                    try {
                                        cleanedUri = UriUtils.parse(link);
                                    } catch (Throwable e) {
                                        // keep the link unchanged
                                    }
                                    if (cleanedUri != null) {
                                        Collection collection = ArrayHelpers.asCollection(new String[]{"bmcp"});
                                        if (!collection.isEmpty()) {
                                            // rebuild the query without the listed parameters
                                            Uri.Builder builder = cleanedUri.buildUpon().clearQuery();
                                            builder.getClass();
                                            UriUtils.appendQueryExcept(builder, cleanedUri, collection);
                                            cleanedUri = builder.build();
                                            cleanedUri.getClass();
                                        }
                                        link = cleanedUri.toString();
                                        link.getClass();
                                    }
                                }
                                try {
                                    uri = UriUtils.parse(link);
                                } catch (Throwable e) {
                                    // reported as failure below
                                }
                                if (uri == null) {
                                    executor.execute(failure);
                                } else {
                                    Object outcome;
                                    try {
                                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which
                                        // startActivity requires when the context is not an
                                        // Activity.
                                        intent.setFlags(268435456);
                                        context.startActivity(intent);
                                        executor.execute(OpenResult.OPENED);
                                        outcome = VoidResult.INSTANCE;
                                    } catch (Throwable e) {
                                        outcome = new FailureResult(e);
                                    }
                                    if (ResultHelpers.exceptionOrNull(outcome) != null) {
                                        executor.execute(failure);
                                    }
                                }
                            } else if (UrlChecks.shouldResolveInBackground(target)) {
                                // A fresh single-thread executor runs one IndexedJob (15) with the
                                // application context, target and executor. Calling shutdown right
                                // after submitting lets that job finish and then ends the thread,
                                // so no pool outlives the task.
                                ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
                                backgroundExecutor.execute(
                                        new IndexedJob(applicationContext, target, executor, 15));
                                backgroundExecutor.shutdown();
                            } else {
                                LinkHandler linkHandler = LinkDispatcher.instance;
                                // Other targets are wrapped by createLinkJob with the application
                                // context, not the caller's context, and handed with the executor
                                // to LinkDispatcher.dispatch.
                                LinkDispatcher.dispatch(AsyncHelpers.createLinkJob(applicationContext, target), executor);
                            }
                        } else {
                            executor.execute(failure);
                        }
                    } else {
                        executor.execute(failure);
                    }
                } return;
                case 28: {
                    // Opcode 28 passes the throwable from first, then second and third; any opcode
                    // above 28 or below 0 reaches the default branch.
                    com.ironsource.p6.N((Throwable) obj3, (ErrorListener) obj2, (com.ironsource.p6) obj);
                } return;
                default: {
                    com.ironsource.pc.P((com.ironsource.pc) obj3, (AdapterNativeAdData) obj2, (AdapterNativeAdViewBinder) obj);
                } return;
            }
        }
    }
}

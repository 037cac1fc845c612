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

import io.bidmachine.SessionManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Packs several deferred actions into one Runnable, chosen by kind; each case casts first and
 * second to the types it expects, so a mismatched pairing fails with ClassCastException only when
 * run. Kinds above 28 fall to the default branch.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Shared by kind 28; same flow as kind 27 but on the legacy player types with event task kind
     * 11.
     */
    private final void syncState() {
        LegacyVideoEventRelay relay = (LegacyVideoEventRelay) first;
        DecoderStats stats = (DecoderStats) second;
        // The empty synchronized block only acquires and releases the stats monitor, so writes
        // made under that lock by another thread are visible before the stats are dispatched.
        synchronized (stats) {
        }
        LegacyPlayerListenerBridge bridge = relay.listener;
        int sdkInt = PlatformUtilCompat.SDK_INT;
        LegacyAnalyticsDispatcher analytics = bridge.player.analytics;
        LegacyEventTimeInfo eventTime = analytics.eventTimeFor((LegacyPeriodId) analytics.periodQueue.currentPeriod);
        // 1020 is the event id passed with the dispatch; it must match the id used by kind 27 for
        // the same stats event.
        analytics.dispatch(eventTime, 1020, new EventTask(11, eventTime, stats));
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                NetworkTypeRequest request = (NetworkTypeRequest) first;
                Context context = (Context) second;
                ConnectionTypeMonitor monitor = (ConnectionTypeMonitor) request.observer;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                // maps the active connection to a network type code
                int result = 0;
                if (cm != null) {
                    NetworkInfo activeNetwork = null;
                    boolean permitted = true;
                    try {
                        activeNetwork = cm.getActiveNetworkInfo();
                    } catch (SecurityException unused) {
                        // Without permission the type stays 0 instead of being treated as
                        // disconnected.
                        permitted = false;
                    }
                    if (permitted) {
                        if (activeNetwork == null || !activeNetwork.isConnected()) {
                            // No active network, or one that is not connected, yields 1.
                            result = 1;
                        } else {
                            // Types 0, 4 and 5 are refined by subtype; others map directly, and
                            // unlisted types yield 8.
                            switch (activeNetwork.getType()) {
                                case 0:
                                case 4:
                                case 5:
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
                                            // Subtype 20 yields 9 only on SDK 29 and later, else
                                            // 0.
                                            result = PlatformUtil.SDK_INT >= 29 ? 9 : 0;
                                            break;
                                        default:
                                            // Unlisted subtypes yield 6.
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
                // On SDK 31 and later a result of 5 is not reported here; the helper refines it
                // and reports through the monitor instead.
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
                // Any failure while registering the view is logged rather than thrown, so it never
                // reaches the posting thread.
                try {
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
                // When headers exist the supplied index is replaced by an unseekable one with an
                // unset duration, yet the duration below still comes from the supplied index.
                period.seekIndex = period.headers == null ? seekIndex : new UnseekableIndex(-9223372036854775807L);
                period.durationUs = seekIndex.durationUs();
                boolean z = false;
                // Live only when the length is unknown and the index has no duration,
                // -9223372036854775807L being the unset-time marker.
                period.isLive = !period.isLengthKnown && seekIndex.durationUs() == -9223372036854775807L;
                if (!period.isLive) {
                    z = true;
                }
                // Data type is 1 for non-live and 7 for live.
                period.dataType = z ? 1 : 7;
                // Once prepared, changes go to the listener; otherwise this update may complete
                // preparation.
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
                // The new surface is built and stored before listeners are switched, so no player
                // is left on a surface that is about to be released.
                Surface surface = new Surface(surfaceTexture);
                holder.surfaceTexture = surfaceTexture;
                holder.surface = surface;
                for (PlayerListenerBridge bridge : (CopyOnWriteArrayList<PlayerListenerBridge>) holder.listeners) {
                    bridge.player.setSurface(surface);
                }
                // Old texture and surface are released only after every player has moved to the
                // new surface.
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
                // Fades alpha from 1 to 0 over 300 ms, slowing toward the end.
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
                subscriptionActivity.checkRestoreComplete(message);
                // The toast is skipped once the activity is finishing, since it would show after
                // the screen is gone.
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
                    executor.execute(command);
                } catch (Throwable ignored) {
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
                player.videoSize = videoSize;
                // The size is stored on the player before the event is queued, so listeners see
                // the new value; 25 is the queued event id.
                player.listenerSet.queueEvent(25, new LegacyVideoSizeEvent(videoSize));
                return;
            }
            case 26: {
                VideoEventRelay relay = (VideoEventRelay) first;
                VideoDimensions videoSize = (VideoDimensions) second;
                PlayerListenerBridge bridge = relay.listener;
                int sdkInt = PlatformUtil.SDK_INT;
                PlayerCore player = bridge.player;
                player.videoSize = videoSize;
                player.listenerSet.queueEvent(25, new VideoSizeEvent(videoSize));
                return;
            }
            case 27: {
                VideoEventRelay relay = (VideoEventRelay) first;
                DecoderStats stats = (DecoderStats) second;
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
                Vl.a((Intent) first, (Context) second);
                return;
            }
        }
    }
}

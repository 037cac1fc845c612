/*
 * Uses one Runnable type for many unrelated callbacks. A numeric kind and two untyped slots are
 * stored, and run casts the slots to whatever that kind expects before doing a single action. The
 * actions include forwarding to ad SDK static helpers, applying playback state updates, finishing
 * fragment transitions, notifying listeners and uploading a payload. The upload kind posts its
 * result back as another instance of this class, so case 23 produces a case 24. Most throwables
 * from run are rethrown unchanged through sneakyThrow; the default branch reports its own errors
 * instead of rethrowing them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.Ai;
import com.inmobi.media.Bi;
import com.inmobi.media.Ej;
import com.ironsource.G5;
import com.ironsource.G9;
import com.ironsource.I9;
import com.ironsource.U9;
import com.ironsource.adapters.bidmachine.banner.BidMachineBannerAdapter;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.skydoves.balloon.Balloon;
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity;

import io.bidmachine.AdRequest;
import io.bidmachine.InstallInfoProvider;
import io.bidmachine.protobuf.RequestExtension;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

final class DispatchRunnable
implements Runnable {
    /**
     * Selects the branch in run. target and argument must have the types that branch casts to, or
     * run fails with ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Always builds a kind 15 task. helper is not stored; only view and rect reach computeBounds.
     */
    public DispatchRunnable(TransitionHelper helper, View view, Rect rect) {
        this.kind = 15;
        this.target = view;
        this.argument = rect;
    }

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Used by case 6. The empty synchronized block only takes and releases the stats monitor,
     * which makes writes done under that lock visible to this thread. It then sends analytics
     * event 1013 for the period being read, with EventTask code 26. Case 5 does the same on the
     * other player class family with code 25.
     */
    private final void refreshState() {
        PlayerAudioDispatcher dispatcher = (PlayerAudioDispatcher)this.target;
        // Synchronizes with writers of the decoder stats.
        synchronized ((DecoderStats)this.argument) {}
        PlayerComponentListener listener = dispatcher.listener;
        int sdkVersion = PlayerPlatform.sdkVersion;
        PlayerAnalytics analytics = listener.player.analytics;
        analytics.sendEvent(analytics.createEventTime((PlayerPeriodId)analytics.queueTracker.readingPeriodId), 1013, new EventTask(26));
    }

    /**
     * Kinds 1 to 28 have their own cases. Case 0 and any kind outside 0..28 leave the switch
     * differently: 0 falls through to the call after the switch, while others hit default.
     */
    public final void run() {
        try {
            switch (this.kind) {
                default: {
                    // Errors in this branch are reported and swallowed, not rethrown. A failure
                    // inside the reporting itself is dropped too.
                    try {
                        InstallInfoProvider.a((InstallInfoProvider)this.target, (Context)this.argument);
                    }
                    catch (Throwable throwable) {
                        try {
                            TaskRunner.reportError(throwable);
                        }
                        catch (Throwable ignored) {}
                    }
                    return;
                }
                case 28: {
                    InlineStoreActivity.b((Map)this.target, (G5)this.argument);
                    return;
                }
                case 27: {
                    InMobiBanner.a((InMobiBanner)this.target, (BannerCallback)this.argument);
                    return;
                }
                case 26: {
                    I9.b((I9)this.target, (U9)this.argument);
                    return;
                }
                case 25: {
                    I9.c((I9)this.target, (IronSourceError)this.argument);
                    return;
                }
                case 24: {
                    // Case 24 runs on the uploader's handler with the ScriptCache built by case
                    // 23. Both branches only dereference the listener, so a null listener throws.
                    // Shutting down the executor means the uploader accepts no further work after
                    // one result.
                    PayloadUploader uploader = (PayloadUploader)this.target;
                    boolean success = ((ScriptCache)this.argument).success;
                    UploadListener listener = uploader.listener;
                    if (success) {
                        listener.getClass();
                    } else {
                        listener.getClass();
                    }
                    uploader.executor.shutdown();
                    return;
                }
                case 23: {
                    // Case 23 uploads only the first element of the array. An empty array or a
                    // null first element skips the network entirely and yields result code -4.
                    // Otherwise the code is 0 on success and -2 on failure.
                    PayloadUploader uploader = (PayloadUploader)this.target;
                    String[] payloads = (String[])this.argument;
                    ScriptCache result;
                    String payload;
                    if (payloads.length != 0 && (payload = payloads[0]) != null) {
                        // Starts true and becomes false on any exception or non-2xx response.
                        boolean success = true;
                        String url = StringSource.get("").concat(StringSource.get(""));
                        MessageDigest digest = null;
                        try {
                            digest = MessageDigest.getInstance("");
                        }
                        catch (NoSuchAlgorithmException noSuchAlgorithmException) {}
                        BigInteger hash;
                        try {
                            digest.update(payload.getBytes("utf-8"));
                            // The salted string is built from a prefix, then the token, or a fixed
                            // fallback when the clock reads at most 123456 ms, then the reversed
                            // code characters, then the character with code 82. Its digest becomes
                            // the request signature.
                            StringBuilder builder = new StringBuilder().append("").append(System.currentTimeMillis() - 123456L > 0L ? uploader.token : "chak");
                            StringBuffer buffer = new StringBuffer();
                            int[] codes = uploader.codes;
                            // Starts at length - 2, so the last element is never appended. For
                            // example, codes {65, 66, 67} append the characters for 66 and then
                            // 65.
                            for (int i = codes.length - 2; i >= 0; --i) {
                                buffer.append((char)codes[i]);
                            }
                            String salted = builder.append(buffer.toString()).append((char)Integer.parseInt("82")).toString();
                            byte[] digestBytes = digest.digest(salted.getBytes("utf-8"));
                            // Signum 1 makes the digest bytes read as a non-negative magnitude
                            // even when the first byte has its high bit set.
                            hash = new BigInteger(1, digestBytes);
                        }
                        catch (UnsupportedEncodingException unsupportedEncodingException) {
                            // A null hash leads to a null signature below, which is still passed
                            // as the payload header.
                            hash = null;
                        }
                        String signature = hash != null ? String.format("", hash) : null;
                        SSLContext sslContext = null;
                        try {
                            sslContext = SSLContext.getInstance("");
                            // Null key and trust managers make the context use the default ones.
                            // If getInstance fails, sslContext stays null and the connection keeps
                            // its default socket factory.
                            sslContext.init(null, null, new SecureRandom());
                        }
                        catch (Exception exception) {}
                        HttpsURLConnection connection = null;
                        try {
                            connection = (HttpsURLConnection)new URL(url).openConnection();
                            if (sslContext != null) {
                                connection.setSSLSocketFactory(sslContext.getSocketFactory());
                            }
                            connection.setDoOutput(true);
                            connection.setRequestMethod("POST");
                            // The second pair of timeout calls below overrides these, leaving both
                            // connect and read at 10000 ms.
                            connection.setReadTimeout(15000);
                            connection.setConnectTimeout(10000);
                            connection.setRequestProperty("Content-Type", "application/json");
                            connection.setRequestProperty("payload", signature);
                            connection.setConnectTimeout(10000);
                            connection.setReadTimeout(10000);
                            OutputStream outputStream = connection.getOutputStream();
                            byte[] bytes = payload.getBytes("utf-8");
                            outputStream.write(bytes, 0, bytes.length);
                            outputStream.flush();
                            outputStream.close();
                            // getResponseCode completes the exchange. Only codes 200..299 count as
                            // success, so 204 succeeds and 304 fails.
                            int responseCode = connection.getResponseCode();
                            if (responseCode < 200 || responseCode >= 300) {
                                success = false;
                            }
                        }
                        catch (Exception exception) {
                            success = false;
                        }
                        finally {
                            // Runs whether the upload succeeded or threw, so the connection is
                            // always released once opened.
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                        result = new ScriptCache(!success ? -2 : 0, payload, success);
                    } else {
                        result = new ScriptCache(-4, "", false);
                    }
                    // The result is delivered on the uploader's handler thread as a kind 24 task.
                    uploader.handler.post(new DispatchRunnable(24, uploader, result));
                    return;
                }
                case 22: {
                    PlaylistRefresher refresher = (PlaylistRefresher)this.target;
                    PlaylistInfo info = (PlaylistInfo)this.argument;
                    TargetHolder holder = refresher.holder;
                    Uri uri = info.playlistUri;
                    // The loader looked up for the URI is refreshed directly; a URI missing from
                    // bundles throws NullPointerException here.
                    PlaylistTracker tracker = (PlaylistTracker)holder.target;
                    ((PlaylistLoader)tracker.state.bundles.get(uri)).refresh(true);
                    return;
                }
                case 21: {
                    SuspendContinuation continuation = (SuspendContinuation)this.target;
                    ContinuationEvent event = (ContinuationEvent)this.argument;
                    continuation.dispatch(event);
                    return;
                }
                case 20: {
                    G9.i((G9)this.target, (IronSourceError)this.argument);
                    return;
                }
                case 19: {
                    PlaybackEngine player = (PlaybackEngine)this.target;
                    PlaybackUpdate update = (PlaybackUpdate)this.argument;
                    // Case 19 subtracts the acknowledged operations from the pending count. The
                    // playback state is applied only when the count reaches 0. A discontinuity
                    // flagged by an earlier update stays pending until then, carrying the reason
                    // from the latest flagged update.
                    int pendingAcks = player.pendingOperationAcks -= update.operationAcks;
                    if (update.positionDiscontinuity) {
                        player.pendingDiscontinuityReason = update.discontinuityReason;
                        player.pendingDiscontinuity = true;
                    }
                    if (pendingAcks == 0) {
                        PlaybackTimeline timeline = (PlaybackTimeline)((PlaybackSnapshot)update.playbackInfo).timeline;
                        // When the timeline goes from non-empty to empty, any masked seek target
                        // is cleared: window index -1, position 0.
                        if (!((PlaybackTimeline)player.playbackInfo.timeline).isEmpty() && timeline.isEmpty()) {
                            player.maskingWindowIndex = -1;
                            player.maskingWindowPositionMs = 0L;
                        }
                        if (!timeline.isEmpty()) {
                            List list = Arrays.asList(((PlaybackPlaylistTimeline)timeline).timelines);
                            // There must be exactly one child timeline per source holder; each
                            // holder receives the child at its own index.
                            PlaybackChecks.checkState(list.size() == player.sourceHolders.size());
                            for (int i = 0; i < list.size(); ++i) {
                                ((PlaybackSourceHolder)player.sourceHolders.get(i)).timeline = (PlaybackTimeline)list.get(i);
                            }
                        }
                        boolean positionChanged = true;
                        // Long.MIN_VALUE + 1 is the position passed on when no position change is
                        // reported.
                        long positionUs = -9223372036854775807L;
                        if (player.pendingDiscontinuity) {
                            // Returning to the same period at the exact position where the
                            // discontinuity started is not treated as a position change.
                            if (((PlaybackPeriodId)((PlaybackSnapshot)update.playbackInfo).periodId).equals((PlaybackPeriodId)player.playbackInfo.periodId) && ((PlaybackSnapshot)update.playbackInfo).requestedPositionUs == player.playbackInfo.discontinuityStartPositionUs) {
                                positionChanged = false;
                            }
                            if (positionChanged) {
                                if (!timeline.isEmpty() && !((PlaybackPeriodId)((PlaybackSnapshot)update.playbackInfo).periodId).isAd()) {
                                    PlaybackSnapshot snapshot = (PlaybackSnapshot)update.playbackInfo;
                                    PlaybackPeriodId periodId = (PlaybackPeriodId)snapshot.periodId;
                                    long requestedPositionUs = snapshot.requestedPositionUs;
                                    Object periodUid = periodId.periodUid;
                                    PlaybackPeriod period = player.period;
                                    timeline.getPeriod(periodUid, period);
                                    // For a content period, the window position is the requested
                                    // period position plus the period's offset in the window. For
                                    // example, 2000000 µs in a period starting 500000 µs into the
                                    // window gives 2500000.
                                    positionUs = requestedPositionUs + period.positionInWindowUs;
                                } else {
                                    // Ad periods and empty timelines pass the requested position
                                    // through unchanged.
                                    positionUs = ((PlaybackSnapshot)update.playbackInfo).requestedPositionUs;
                                }
                            }
                        } else {
                            positionUs = -9223372036854775807L;
                            positionChanged = false;
                        }
                        // Cleared before updatePlaybackInfo so the next batch of updates starts
                        // without a stale discontinuity.
                        player.pendingDiscontinuity = false;
                        player.updatePlaybackInfo((PlaybackSnapshot)update.playbackInfo, 1, positionChanged, player.pendingDiscontinuityReason, positionUs, -1, false);
                    }
                    return;
                }
                case 18: {
                    PlayerEngine player = (PlayerEngine)this.target;
                    // Case 18 mirrors case 19 on the PlayerEngine class family; the only
                    // difference is that its updatePlaybackInfo takes no trailing flag.
                    PlaybackUpdate update = (PlaybackUpdate)this.argument;
                    int flags = PlayerEngine.flags;
                    int pendingAcks = player.pendingOperationAcks -= update.operationAcks;
                    if (update.positionDiscontinuity) {
                        player.pendingDiscontinuityReason = update.discontinuityReason;
                        player.pendingDiscontinuity = true;
                    }
                    if (pendingAcks == 0) {
                        PlayerTimeline timeline = (PlayerTimeline)((PlaybackSnapshot)update.playbackInfo).timeline;
                        if (!((PlayerTimeline)player.playbackInfo.timeline).isEmpty() && timeline.isEmpty()) {
                            player.maskingWindowIndex = -1;
                            player.maskingWindowPositionMs = 0L;
                        }
                        if (!timeline.isEmpty()) {
                            List list = Arrays.asList(((PlayerPlaylistTimeline)timeline).timelines);
                            PlayerChecks.checkState(list.size() == player.sourceHolders.size());
                            for (int i = 0; i < list.size(); ++i) {
                                ((PlayerSourceHolder)player.sourceHolders.get(i)).timeline = (PlayerTimeline)list.get(i);
                            }
                        }
                        boolean positionChanged = true;
                        long positionUs = -9223372036854775807L;
                        if (player.pendingDiscontinuity) {
                            if (((PlayerPeriodId)((PlaybackSnapshot)update.playbackInfo).periodId).equals((PlayerPeriodId)player.playbackInfo.periodId) && ((PlaybackSnapshot)update.playbackInfo).requestedPositionUs == player.playbackInfo.discontinuityStartPositionUs) {
                                positionChanged = false;
                            }
                            if (positionChanged) {
                                if (!timeline.isEmpty() && !((PlayerPeriodId)((PlaybackSnapshot)update.playbackInfo).periodId).isAd()) {
                                    PlaybackSnapshot snapshot = (PlaybackSnapshot)update.playbackInfo;
                                    PlayerPeriodId periodId = (PlayerPeriodId)snapshot.periodId;
                                    long requestedPositionUs = snapshot.requestedPositionUs;
                                    Object periodUid = periodId.periodUid;
                                    PlayerPeriod period = player.period;
                                    timeline.getPeriod(periodUid, period);
                                    positionUs = requestedPositionUs + period.positionInWindowUs;
                                } else {
                                    positionUs = ((PlaybackSnapshot)update.playbackInfo).requestedPositionUs;
                                }
                            }
                        } else {
                            positionUs = -9223372036854775807L;
                            positionChanged = false;
                        }
                        player.pendingDiscontinuity = false;
                        player.updatePlaybackInfo((PlaybackSnapshot)update.playbackInfo, 1, positionChanged, player.pendingDiscontinuityReason, positionUs, -1);
                    }
                    return;
                }
                case 17: {
                    Ej ej = (Ej)this.target;
                    String string = (String)this.argument;
                    Ej.d(ej, string);
                    return;
                }
                case 16: {
                    WrappedTask task = (WrappedTask)((TaskWrapper)this.target).task;
                    // Only dereferences the callback, so a null callback throws and nothing else
                    // happens.
                    task.callback.getClass();
                    return;
                }
                case 15: {
                    View view = (View)this.target;
                    Rect rect = (Rect)this.argument;
                    TransitionHelper.computeBounds(view, rect);
                    return;
                }
                case 14: {
                    TransitionOperation operation = (TransitionOperation)this.target;
                    TransitionResult transitionResult = (TransitionResult)this.argument;
                    // The verbose log line is built only when logging at that level is enabled.
                    if (FragmentLog.isLoggable(2)) {
                        Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                    }
                    operation.completeTransition(transitionResult);
                    return;
                }
                case 13: {
                    PlaylistLoader loader = (PlaylistLoader)this.target;
                    Uri uri = (Uri)this.argument;
                    // The pending flag is cleared before loading so that load, or a later request,
                    // can schedule again.
                    loader.loadPending = false;
                    loader.load(uri);
                    return;
                }
                case 12: {
                    PlayerAudioRenderer renderer = (PlayerAudioRenderer)((CompletionLatch)this.target).owner;
                    MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter)this.argument;
                    PlayerAudioDispatcher dispatcher = renderer.audioDispatcher;
                    Handler handler = dispatcher.handler;
                    // Without a handler on the dispatcher, the event is dropped instead of
                    // delivered.
                    if (handler != null) {
                        handler.post(new PlayerAudioTask(dispatcher, multiTypeAdapter, 2));
                    }
                    return;
                }
                case 11: {
                    PlaybackAudioRenderer renderer = (PlaybackAudioRenderer)((TargetHolder)this.target).target;
                    PlaybackAudioInfo info = (PlaybackAudioInfo)this.argument;
                    PlaybackAudioDispatcher dispatcher = renderer.audioDispatcher;
                    Handler handler = dispatcher.handler;
                    // Same rule as case 12: without a handler the event is dropped.
                    if (handler != null) {
                        handler.post(new PlaybackAudioTask(dispatcher, info, 2));
                    }
                    return;
                }
                case 10: {
                    BidMachineBannerAdapter.a((BidMachineBannerAdapter)this.target, (BannerEvent)this.argument);
                    return;
                }
                case 9: {
                    InMobiCallback callback = (InMobiCallback)this.target;
                    Ai ai = (Ai)this.argument;
                    Bi.a(callback, ai);
                    return;
                }
                case 8: {
                    Balloon balloon = (Balloon)this.target;
                    View view = (View)this.argument;
                    Balloon.m(view, balloon);
                    return;
                }
                case 7: {
                    ObservableValue holder = (ObservableValue)this.target;
                    Object value = this.argument;
                    // Case 7 swaps in the new value and acts only when it differs from the
                    // previous one, which must be non-null for equals to run.
                    Object previous = holder.value;
                    holder.value = value;
                    if (!previous.equals(value)) {
                        PlaybackEngine player = ((SessionIdListener)holder.listener).player;
                        ((Integer)previous).getClass();
                        Integer sessionId = (Integer)value;
                        int intValue = sessionId;
                        player.verifyThread();
                        // The new session id goes to renderers of type 1 and type 2 as message 10.
                        // Listeners then get event 21 with the same id.
                        player.sendRendererMessage(1, 10, sessionId);
                        player.sendRendererMessage(2, 10, sessionId);
                        player.listeners.queueEvent(21, new ValueEventTask(intValue, 4));
                    }
                    return;
                }
                case 6: {
                    this.refreshState();
                    return;
                }
                case 5: {
                    PlaybackAudioDispatcher dispatcher = (PlaybackAudioDispatcher)this.target;
                    // Synchronizes with writers of the decoder stats.
                    synchronized ((DecoderStats)this.argument) {}
                    PlaybackComponentListener listener = dispatcher.listener;
                    int sdkVersion = MathUtil.sdkVersion;
                    PlaybackAnalytics analytics = listener.player.analytics;
                    analytics.sendEvent(analytics.createEventTime((PlaybackPeriodId)analytics.queueTracker.readingPeriodId), 1013, new EventTask(25));
                    return;
                }
                case 4: {
                    ScriptCache scriptCache = (ScriptCache)this.argument;
                    // The audio service is cached in the static before notifyReady, so anything
                    // waiting on the cache sees it already set.
                    DeviceUtils2.audioManager = (AudioManager)((Context)this.target).getSystemService("audio");
                    scriptCache.notifyReady();
                    return;
                }
                case 3: {
                    TaskTracker tracker = (TaskTracker)this.target;
                    Runnable runnable = (Runnable)this.argument;
                    try {
                        // The finally block tells the tracker the task finished even when the task
                        // throws; the throwable still propagates.
                        runnable.run();
                    }
                    finally {
                        tracker.onTaskFinished();
                    }
                    return;
                }
                case 2: {
                    EventSource source = (EventSource)this.target;
                    SourceResult sourceResult = (SourceResult)this.argument;
                    EventSourceListener listener = source.listener;
                    // The listener is optional; when null, the result or status is silently
                    // dropped.
                    if (listener != null) {
                        listener.onResult(source, sourceResult);
                    }
                    return;
                }
                case 1: {
                    EventSource source = (EventSource)this.target;
                    SourceStatus status = (SourceStatus)this.argument;
                    EventSourceListener listener = source.listener;
                    if (listener != null) {
                        listener.onStatus(source, status);
                    }
                    return;
                }
                // Case 0 has no body and falls out of the switch to the AdRequest call below.
                case 0: 
            }
            AdRequest.b((io.bidmachine.o)this.target, (RequestExtension.Builder)this.argument);
        }
        catch (Throwable throwable) {
            // Rethrows the original throwable, checked or not, without wrapping it, so callers see
            // the exact exception.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is erased, so the original object is thrown unchanged. The RuntimeException
     * return type only lets callers write throw sneakyThrow(t); the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}

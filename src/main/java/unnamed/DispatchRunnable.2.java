package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Ej;
import com.inmobi.media.Jq;
import com.inmobi.media.Oj;
import com.inmobi.media.Pm;
import com.inmobi.media.Z3;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.ironsource.Ae;
import com.ironsource.C2;
import com.ironsource.F2;
import com.ironsource.U9;
import com.ironsource.Y9;
import com.ironsource.a2$c;
import com.ironsource.ac$a;
import com.ironsource.adapters.pangle.rewarded.PangleRewardedAdapter;
import com.ironsource.f3$a;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.services.core.properties.SdkProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Single Runnable whose run() picks its work by opcode. The meaning and type of first, second and
 * third differ per opcode, so every constructor call must match the casts in its case.
 */
public final class DispatchRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int opcode;
    public final Object third;

    /**
     * Here obj goes to second, obj2 to third and str to first, which differs from the other
     * constructors.
     */
    public DispatchRunnable(Object obj, Object obj2, String str, int i) {
        this. opcode = i;
        this. second = obj;
        this. third = obj2;
        this. first = str;
    }

    /**
     * Always builds opcode 27: the context, the link and the result executor.
     */
    public DispatchRunnable(IndexedHandler handler, Context context, Uri uri, ResultExecutor executor) {
        this. opcode = 27;
        this. first = context;
        this. second = uri;
        this. third = executor;
    }

    public DispatchRunnable(Object obj, Object obj2, Object obj3, int i) {
        this. opcode = i;
        this. first = obj;
        this. second = obj2;
        this. third = obj3;
    }

    public DispatchRunnable(Object obj, String str, Object obj2, int i) {
        this. opcode = i;
        this. second = obj;
        this. first = str;
        this. third = obj2;
    }

    @Override
    public final void run() {
        // A field holding the wrong type for the opcode fails with ClassCastException at its cast.
        // Any opcode outside 0–28 falls through to the default branch.
        int i = this. opcode;
        Uri uri = null;
        Object obj = this. third;
        Object obj2 = this. second;
        Object obj3 = this. first;
        switch (i) {
            case 0: {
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
                    // Only the exact string "exo" selects the ExoPlayer wrapper; any other value,
                    // null included, gets the native one.
                    if (ObjectUtils.areEqual(str, "exo")) {
                        AppLogger.debug("PlayerFactory", "Create player (ExoPlayerImpl)", false);
                        player = new ExoPlayerWrapper(context);
                    } else {
                        AppLogger.debug("PlayerFactory", "Create player (MediaPlayerImpl)", false);
                        player = new NativePlayerWrapper(context);
                    }
                    player.listener = new IndexedHandler(holder, 12);
                    PlayerObserver observer = holder.observer;
                    // The observer sees the new player's state before holder.player is assigned.
                    if (observer != null) {
                        observer.update(player.getState());
                    }
                    holder.player = player;
                    // Async loading hands the request to the loader's scope. Otherwise it is
                    // stored as pending and the preparer runs it right away.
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
                // A null callback means nothing is sent. A non-null callback must be an
                // IndexedHandler whose target is a RequestSession.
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
                com.inmobi.media.n1.a((com.inmobi.media.n1) obj2, (Ej) obj, (String) obj3);
            } return;
            case 27: {
                Context context = (Context) obj3;
                Uri sourceUri = (Uri) obj2;
                ResultExecutor executor = (ResultExecutor) obj;
                String link = sourceUri.toString();
                OpenResult failure = OpenResult.FAILED;
                // An empty link reports failure to the executor. So does an empty extracted
                // target.
                if (link != null && link.length() != 0) {
                    Context applicationContext = context.getApplicationContext();
                    applicationContext.getClass();
                    // Flags come from the extracted target, but lraw opens the original link.
                    String target = UrlUtils.extractTarget(link);
                    if (target != null && target.length() != 0) {
                        Uri targetUri = null;
                        try {
                            targetUri = UriUtils.parse(target);
                        } catch (Throwable e) {
                            // not a parsable URI, treated as having no flags
                        }
                        Set flags;
                        // An unparsable target yields no flags, so it goes down the background or
                        // dispatcher path.
                        if (targetUri == null) {
                            flags = EmptyFlagSet.INSTANCE;
                        } else {
                            String queryParameter = targetUri.getQueryParameter("bmcp");
                            // Example: bmcp=lraw_rcp gives {"lraw", "rcp"}. Blank pieces are
                            // dropped, so "lraw__rcp" gives the same set.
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
                        if (flags.contains("lraw")) {
                            // With rcp, only the bmcp parameter is removed from the link before it
                            // is opened. If the link cannot be parsed, it is opened unchanged.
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
                                        // The query is cleared first and then refilled, skipping
                                        // the listed names, so parameter order is otherwise kept.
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
                                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when the context
                                    // is not an Activity.
                                    intent.setFlags(268435456);
                                    context.startActivity(intent);
                                    executor.execute(OpenResult.OPENED);
                                    outcome = VoidResult.INSTANCE;
                                } catch (Throwable e) {
                                    outcome = new FailureResult(e);
                                }
                                // If either startActivity or the OPENED callback throws, failure
                                // is also sent. An executor may therefore receive both results.
                                if (ResultHelpers.exceptionOrNull(outcome) != null) {
                                    executor.execute(failure);
                                }
                            }
                        } else if (UrlChecks.shouldResolveInBackground(target)) {
                            // The target is resolved on its own new thread, and that job reports
                            // to the executor.
                            Executors.newSingleThreadExecutor().execute(
                                    new IndexedJob(applicationContext, target, executor, 15));
                        } else {
                            LinkHandler linkHandler = LinkDispatcher.instance;
                            // The application context is passed on, not the caller's context.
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
                com.ironsource.p6.N((Throwable) obj3, (ErrorListener) obj2, (com.ironsource.p6) obj);
            } return;
            default: {
                com.ironsource.pc.P((com.ironsource.pc) obj3, (AdapterNativeAdData) obj2, (AdapterNativeAdViewBinder) obj);
            } return;
        }
    }
}

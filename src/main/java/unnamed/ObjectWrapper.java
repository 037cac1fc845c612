/*
 * Adapts one wrapped object to many unrelated callback interfaces: target holds the object and
 * each method casts it to the type that method needs, while kind picks a branch in the methods
 * that serve more than one role. The caller sets the kind and target pair and nothing here checks
 * it, so a mismatched pair fails with ClassCastException at the first call. Roles include
 * two-provider factory lookup, streaming an HTTP download into a file, handling auction results
 * with a shared response cache, proxying WebView provider objects, preparing menus and reading a
 * ByteString.
 */
package unnamed;

import android.util.SparseArray;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.bytedance.sdk.component.network.http.fvk;
import com.bytedance.sdk.component.network.http.hxw;
import com.bytedance.sdk.component.network.http.wuh_2;
import com.explorestack.protobuf.ByteString;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.AdRequest;
import io.bidmachine.AdRequestParameters;
import io.bidmachine.AdResponse;
import io.bidmachine.NetworkAdUnitManager;
import io.bidmachine.protobuf.AdCachePlacementControl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class ObjectWrapper
        implements
        CompletionListener,
        LoadListener,
        AuctionCallback,
        PhaseCallback,
        ShownCallback,
        ByteSource,
        WebViewProviderCallback,
        ResultCallback,
        ConnectionCallback,
        AdEventListener,
        hxw,
        LiteFactoryProvider,
        FullFactoryProvider {

    // Selects which of the shared callback behaviours this instance provides.
    public final int kind;

    /**
     * Set by the constructors and cast on each use; it stays null for kind 3 when built without a
     * wrapped object.
     */
    public Object target;

    public ObjectWrapper(int kind) {
        this.kind = kind;
        // Without a wrapped object, kind 3 leaves target null, kind 22 gets its own single-thread
        // executor and every other kind starts with an empty SparseArray.
        switch (kind) {
            case 3:
                break;
            case 22:
                target = Executors.newSingleThreadExecutor();
                break;
            default:
                target = new SparseArray<>();
        }
    }

    public ObjectWrapper(Object wrapped, int kind) {
        this.kind = kind;
        target = wrapped;
    }

    @Override
    public LiteMessageFactory findMessageFactory(Class<?> type) {
        // Only the first two providers are consulted, so the array must hold at least two; the
        // first whose supportsType accepts the class supplies the factory, and null is returned
        // after logging when neither does.
        LiteFactoryProvider[] providers = ((LiteFactoryProvider[]) target);
        for (int i = 0; i < 2; i++) {
            LiteFactoryProvider provider = providers[i];
            if (provider.supportsType(type)) {
                return provider.findMessageFactory(type);
            }
        }
        Logger.debug("No factory is available for message type: " + type.getName());
        return null;
    }

    @Override
    public FullMessageFactory getMessageFactory(Class<?> type) {
        // Same two-provider search as findMessageFactory, over the full-factory providers.
        FullFactoryProvider[] providers = ((FullFactoryProvider[]) target);
        for (int i = 0; i < 2; i++) {
            FullFactoryProvider provider = providers[i];
            if (provider.supportsType(type)) {
                return provider.getMessageFactory(type);
            }
        }
        Logger.debug("No factory is available for message type: " + type.getName());
        return null;
    }

    @Override
    public void runCompletion() {
        // Kind 11 reports completion through the notifier's dispatcher with no extra arguments;
        // any other kind treats target as a LayoutTargets pair and posts work for its first
        // member, then its second.
        switch (kind) {
            case 11:
                ((CompletionNotifier) target).dispatcher.dispatch(RequestKey.OnComplete, null, null);
                break;
            default:
                LayoutTargets layoutTargets = (LayoutTargets) target;
                LayoutUtils.postIfAttached(layoutTargets.first);
                LayoutUtils.postLayoutPass(layoutTargets.second);
        }
    }

    @Override
    public boolean supportsType(Class<?> type) {
        // Kind 24 checks the lite provider array and every other kind the full one; the answer is
        // true as soon as either of the first two providers accepts the class, matching what the
        // factory lookups would then find.
        switch (kind) {
            case 24:
                boolean liteResult = false;
                LiteFactoryProvider[] liteProviders = (LiteFactoryProvider[]) target;
                for (int i = 0; i < 2; i++) {
                    LiteFactoryProvider provider = liteProviders[i];
                    if (provider.supportsType(type)) {
                        liteResult = true;
                        break;
                    }
                }
                return liteResult;
            default:
                boolean fullResult = false;
                FullFactoryProvider[] fullProviders = (FullFactoryProvider[]) target;
                for (int i = 0; i < 2; i++) {
                    FullFactoryProvider provider = fullProviders[i];
                    if (provider.supportsType(type)) {
                        fullResult = true;
                        break;
                    }
                }
                return fullResult;
        }
    }

    @Override
    public FileChannel openChannel() throws FileNotFoundException {
        // Each call opens a new FileInputStream on the wrapped File and returns its channel; a
        // missing file surfaces as FileNotFoundException.
        return new FileInputStream((File) target).getChannel();
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // The factory's raw result is wrapped by ProxyFactory so callers get a typed
        // WebViewProviderBoundaryInterface; getStatics and getWebkitToCompatConverter wrap their
        // results the same way.
        return (WebViewProviderBoundaryInterface)
                ProxyFactory.createProxy(
                        WebViewProviderBoundaryInterface.class,
                        ((WebViewProviderFactoryBoundaryInterface) target).createWebView(webView));
    }

    @Override
    public void onPhaseEvent(AdErrorEvent event) {
        int localKind = kind;
        // getClass() throws NullPointerException on a null event before either branch runs.
        event.getClass();
        switch (localKind) {
            // Kind 13 clears the MRAID view's visible flag and tells its footer it is hidden;
            // other kinds report the event to the loader's listener as a load failure.
            case 13:
                MraidAdView ctx = (MraidAdView) ((FormatHolder) target).view;
                ctx.visible.set(false);
                ctx.footer.onHidden(ctx);
                break;
            default:
                AdmLoader loader = (AdmLoader) target;
                loader.listener.onLoadFailed(loader, event);
        }
    }

    @Override
    public String[] getSupportedFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) target).getSupportedFeatures();
    }

    @Override
    public void ez(wuh_2 call, com.bytedance.sdk.component.wuh.ez.vu response) {
        // Streams a successful response body into the task's output file, starting at startOffset.
        // Codes passed to fail are 30001 for any Throwable, 30002 for a null response and 30003
        // when no body stream is available; the finally block closes everything and completes the
        // task only when the file length equals totalLength.
        DownloadTask task = (DownloadTask) target;
        if (response != null) {
            InputStream ins = null;
            fvk responseBody = null;
            try {
                // responseOk is stored on the task so the finally block can decide on completion;
                // a failing status calls fail with the values of hxw() and egr() and returns,
                // though finally still closes the response.
                task.responseOk = response.agm();
                if (!((DownloadTask) target).responseOk) {
                    ((DownloadTask) target).fail(response.hxw(), response.egr());
                    return;
                }
                responseBody = response.da();
                if (((DownloadTask) target).responseOk && responseBody != null) {
                    ((DownloadTask) target).totalLength = responseBody.ez() + ((DownloadTask) target).startOffset;
                    ins = responseBody.hxw();
                }
                if (ins != null) {
                    int readMax = BufferConfig.bufferSize;
                    byte[] bs = new byte[readMax];
                    long writeOffset = ((DownloadTask) target).startOffset;
                    ((DownloadTask) target).throttle.begin();
                    int offset = 0;
                    long curOffset = 0L;
                    while (true) {
                        // Each read fills only the space left after offset, so bs never overflows
                        // and offset always equals the bytes buffered since the last flush.
                        int len = ins.read(bs, offset, readMax - offset);
                        if (len == -1) {
                            break;
                        }
                        offset += len;
                        curOffset += len;
                        // Cancellation is checked after every read and ends the loop.
                        if (((DownloadTask) target).cancelled) {
                            break;
                        }
                        // Flush when the buffer is full or the last expected byte has arrived.
                        if (curOffset % readMax == 0
                                || curOffset == ((DownloadTask) target).totalLength - ((DownloadTask) target).startOffset) {
                            // With a buffer of 8192 and 20000 expected bytes, writes happen when
                            // curOffset reaches 8192, 16384 and 20000. The seek, write, notify and
                            // offset updates all run holding lock, which notify requires.
                            synchronized (((DownloadTask) target).lock) {
                                RandomAccessFile outputFile = ((DownloadTask) target).outputFile;
                                int position = Long.valueOf(writeOffset).intValue();
                                ((DownloadTask) target).throttle.end();
                                try {
                                    outputFile.seek(position);
                                    outputFile.write(bs, 0, offset);
                                } catch (Throwable nested) {
                                    // A write failure is reported through hxw.ez and rethrown,
                                    // reaching the outer catch, which fails the task with 30001.
                                    com.bytedance.sdk.openadsdk.uzo.hxw.ez(nested,
                                            "WOEg2wGlYtHOXNwTgwGlJk3lY5YMsXnIjk/ZScIHqSxe4WOYBrhgxs5c3lmJHrU8UuI=",
                                            "becpkAyaYMuFWeJJhR2z", "Wv49kA24", 69, "4648c66349247523d1a6c97d43fdc4bc");
                                    throw nested;
                                }
                                // Once a resumable task's file holds at least notifyLength bytes,
                                // counting startOffset, one thread waiting on lock is woken; a
                                // negative notifyLength turns this off.
                                if (((DownloadTask) target).resumable && ((DownloadTask) target).notifyLength > -1L
                                        && curOffset + ((DownloadTask) target).startOffset >= ((DownloadTask) target).notifyLength) {
                                    ((DownloadTask) target).lock.notify();
                                }
                                writeOffset += offset;
                                offset = 0;
                            }
                        }
                    }
                    return;
                }
                ((DownloadTask) target).fail(30003, "input_stream is empty");
            } catch (Throwable err) {
                com.bytedance.sdk.openadsdk.uzo.hxw.ez(err,
                        "WOEg2wGlYtHOXNwTgwGlJk3lY5YMsXnIjk/ZScIHqSxe4WOYBrhgxs5O1kmNAq89Se0o2wC9as+F",
                        "duspnAKYZtCORthciCGsKULNLJYLuUDKkEaTDA==", "VOAfkBCsZsmTTw==", 184,
                        "e61c123d76f640f6a5d5781d48934374");
                ((DownloadTask) target).fail(30001, err.getMessage());
            } finally {
                try {
                    if (ins != null) {
                        ins.close();
                    }
                    if (responseBody != null) {
                        responseBody.close();
                    }
                    response.close();
                    // Completion is decided here, after every close, so it is also checked after a
                    // cancelled or failed loop and fires only when the file on disk has reached
                    // totalLength.
                    if (((DownloadTask) target).responseOk
                            && ((DownloadTask) target).file.length() == ((DownloadTask) target).totalLength) {
                        ((DownloadTask) target).complete();
                    }
                } catch (Throwable t) {
                    com.bytedance.sdk.openadsdk.uzo.hxw.ez(t,
                            "WOEg2wGlYtHOXNwTgwGlJk3lY5YMsXnIjk/ZScIHqSxe4WOYBrhgxs5O1kmNAq89Se0o2wC9as+F",
                            "duspnAKYZtCORthciCGsKULNLJYLuUDKkEaTDA==", "VOAfkBCsZsmTTw==", 203, "9f444faacb28b5f126b6c099d0bb62e6");
                }
            }
        } else {
            task.fail(30002, "response is empty");
        }
    }

    @Override
    public void ez(wuh_2 call, IOException e) {
        ((DownloadTask) target).fail(30000, e.getMessage());
    }

    @Override
    public void onAuctionFail(LoadError loadError) {
        // Clears the ad unit manager's network auction result, reports the failure to the API
        // request if one is still attached, and finishes the auction state last.
        AuctionState state = (AuctionState) target;
        NetworkAdUnitManager adUnitManager = (NetworkAdUnitManager) state.adUnitManager;
        adUnitManager.notifyNetworkAuctionResult(null);
        adUnitManager.notifyNetworkClearAuction();
        ApiRequest apiRequest = state.getRequest();
        if (apiRequest != null) {
            io.bidmachine.b cb = (io.bidmachine.b) apiRequest;
            cb.c.processApiRequestLoadedFail(cb.b, loadError);
        }
        state.finish();
    }

    @Override
    public void onAuctionSuccess(AdResponse response) {
        AuctionState auction = (AuctionState) target;
        // The response is Idle when nothing can take it: the state was released or finished, or
        // its owner was garbage collected; otherwise it is Busy.
        boolean isIdle = ((AtomicBoolean) auction.released).get() || ((AtomicBoolean) auction.finished).get()
                || ((WeakReference) auction.ownerReference).get() == null;
        response.setStatus(isIdle ? ResponseStatus.Idle : ResponseStatus.Busy);

        io.bidmachine.m instance = io.bidmachine.m.a();
        cache:
        if (response.canCache()) {
            TaggedLogger.log("AdResponseManager", new AdResponseSupplier(18, response));
            // The scan counts every cached response with matching parameters, picks the cheapest
            // idle one as the eviction candidate (on equal prices the earlier entry stays) and
            // records the first busy one and the busy count.
            synchronized (instance.a) {
                AdRequestParameters params = response.getAdRequestParameters();
                AdResponse idleRep = null;
                AdResponse busyRep = null;
                int matchedIds = 0;
                int busyIds = 0;
                for (int j = 0; j < instance.b.size(); j++) {
                    AdResponse listElem = (AdResponse) instance.b.get(j);
                    if (params.isParametersMatched(listElem.getAdRequestParameters())) {
                        matchedIds++;
                        if (listElem.getStatus() == ResponseStatus.Idle) {
                            // Keep the cheapest idle response.
                            if (idleRep != null && !(idleRep.getPrice() > listElem.getPrice())) {
                                continue;
                            }
                            idleRep = listElem;
                        } else if (listElem.getStatus() == ResponseStatus.Busy) {
                            busyIds++;
                            if (busyRep == null) {
                                busyRep = listElem;
                            }
                        }
                    }
                }

                // The busy limit is the placement's max retain count, or 2 when absent or not
                // positive. Example: with limit 2 and two matching busy entries, the first busy
                // one is demoted to Idle and becomes the eviction candidate if no idle one exists
                // or it is strictly cheaper.
                if (response.getStatus() == ResponseStatus.Busy && busyRep != null) {
                    AdCachePlacementControl cachePlacementControl1 =
                            (AdCachePlacementControl) io.bidmachine.m.d.get(params.getAdsType().getName());
                    int k = cachePlacementControl1 != null ? cachePlacementControl1.getMaxRetainCount() : 0;
                    if (busyIds >= (k <= 0 ? 2 : k)) {
                        busyRep.setStatus(ResponseStatus.Idle);
                        if (idleRep == null || idleRep.getPrice() > busyRep.getPrice()) {
                            idleRep = busyRep;
                        }
                    }
                }

                AdCachePlacementControl cachePlacementControl2 =
                        (AdCachePlacementControl) io.bidmachine.m.d.get(params.getAdsType().getName());
                // The size limit is the placement's max cache size, or 8 when absent or not
                // positive. Example: with 8 matching entries and a cheapest idle price of 1.5, a
                // new response at 1.2 is not cached, while one at 1.5 expires and removes that
                // entry and is added.
                int m = cachePlacementControl2 != null ? cachePlacementControl2.getMaxCacheSize() : 0;
                // When the cache is full, the new response only replaces a cheaper one.
                if (matchedIds >= (m <= 0 ? 8 : m) && idleRep != null) {
                    if (!(response.getPrice() >= idleRep.getPrice())) {
                        // Leaves only the labelled cache block, so the release or request
                        // notification below still runs.
                        break cache;
                    }
                    idleRep.notifyExpired(true);
                    instance.b.remove(idleRep);
                }
                instance.b.add(response);
            }
        }

        // An idle response is released at once even if it was just cached; a busy one goes to the
        // request, and if the request is gone it is marked Idle so a later cache scan can evict
        // it.
        if (isIdle) {
            response.release();
        } else {
            AuctionState state = (AuctionState) target;
            NetworkAdUnitManager adUnitManager = (NetworkAdUnitManager) state.adUnitManager;
            adUnitManager.notifyNetworkAuctionResult(response.getWinnerNetworkAdUnit());
            ApiRequest apiRequest2 = state.getRequest();
            if (apiRequest2 != null) {
                io.bidmachine.b bidCallback = (io.bidmachine.b) apiRequest2;
                AdRequest adReq = bidCallback.c;
                adReq.setAuctionUrl(bidCallback.a);
                adReq.processApiRequestSuccess(response);
            } else {
                response.setStatus(ResponseStatus.Idle);
            }
            state.finish();
        }
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface)
                ProxyFactory.createProxy(
                        StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) target).getStatics());
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return (WebkitToCompatConverterBoundaryInterface)
                ProxyFactory.createProxy(
                        WebkitToCompatConverterBoundaryInterface.class,
                        ((WebViewProviderFactoryBoundaryInterface) target).getWebkitToCompatConverter());
    }

    @Override
    public void onAdLoadFailed(JsBridge jsBridge, AdErrorEvent event) {
        event.getClass();
        // Logs with the error flag set, then fails the bridge; getClass() has already rejected a
        // null event.
        ComponentBase.log(((PhaseDelegate) target).sender, "onAdPhaseFailToLoad (%s) - %s", true, jsBridge, event);
        jsBridge.fail();
    }

    public void onLoadError(LoadRequest loadRequest, AdError adError) {
        int errCode = adError.code;
        ProcessState processState = (ProcessState) target;
        // Error code 6 disposes the callback holder without reporting anything; every other code
        // is converted to a LoadError and passed to processLoadFail.
        if (errCode == 6) {
            ((AdProcessCallbackHolder) processState).dispose();
        } else {
            LoadError le = ErrorConverter.toLoadError(adError);
            final AdProcessCallback processCallback =
                    (AdProcessCallback) ((AdProcessCallbackHolder) processState).callback;
            processCallback.processLoadFail(le);
        }
    }

    @Override
    public void onAdShown(JsBridge jsBridge, AdErrorEvent event) {
        // Only null-checks both arguments; showing needs no further action here.
        jsBridge.getClass();
        event.getClass();
    }

    @Override
    public void onAdDismissed(JsBridge event) {
        event.getClass();
        event.dismiss();
    }

    @Override
    public void onPrepareMenu(MenuBuilder menu) {
        Toolbar toolbar = (Toolbar) target;
        ActionMenuPresenter presenter = toolbar.a.t;
        // Nothing is prepared while the overflow menu is showing; otherwise each registered
        // listener's owner gets prepareMenu, iterating a CopyOnWriteArrayList snapshot, so
        // listeners added or removed meanwhile do not break the loop.
        if (presenter != null && presenter.isOverflowMenuShowing()) {
            return;
        }
        for (MenuItemListener onMenuItemClickListener : (CopyOnWriteArrayList<MenuItemListener>) toolbar.G.b) {
            ((MenuCallbackHolder) onMenuItemClickListener).owner.prepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Returning false leaves the click unhandled by this callback.
        return false;
    }

    @Override
    public void onSuccess(Object payload) {
        // Kind 13 hands the string straight to the FormatHolder; other kinds wrap it in an
        // AdmLoadTask posted through MainThreadExecutor instead of running it on the calling
        // thread.
        switch (kind) {
            case 13:
                String data = (String) payload;
                ((FormatHolder) target).onSuccess(data);
                break;
            default:
                String webData = (String) payload;
                AdmLoader loader = (AdmLoader) target;
                MainThreadExecutor.execute(new AdmLoadTask(loader, webData, 0));
        }
    }

    @Override
    public void onAdLoaded(JsBridge jsBridge) {
        PhaseDelegate delegate = (PhaseDelegate) target;
        WebRequestSender sender = delegate.sender;
        ComponentBase.log(sender, "onAdPhaseLoaded (%s)", false, jsBridge);
        // The delegate is attached in both roles, then a PhaseAction with code 22 is left pending
        // on the bridge before the placeholder task is posted through MainThreadExecutor.
        jsBridge.attach(delegate, delegate);
        jsBridge.pendingAction = new PhaseAction(delegate, 22);
        ComponentBase.log(sender, "notifyPlaceholderLoaded", false);
        MainThreadExecutor.execute(new PlaceholderTask(delegate, 1));
    }

    @Override
    public int size() {
        // size and byteAt pass straight through to the wrapped ByteString.
        return ((ByteString) target).size();
    }

    @Override
    public byte byteAt(int index) {
        return ((ByteString) target).byteAt(index);
    }
}

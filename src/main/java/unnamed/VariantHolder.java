/*
 * Combines many unrelated callback and factory roles in one class. The constructor used, and for
 * the int constructor the kind, decides what payload holds. Each interface method casts payload to
 * the one type it works with, so a method is only usable on an instance whose payload has that
 * type; any other payload makes the cast throw ClassCastException. Ad methods forward events to an
 * AdObjectImpl, AdRequest, AdProcessBridge or a weakly held AdHostView, and others serve menus,
 * WorkManager id counters, content provider queries, image support checks and asset loading.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.work.impl.WorkDatabase;

import com.explorestack.protobuf.Struct;
import com.google.android.gms.internal.wearable.zzcv;
import com.google.protobuf.Internal;

import io.bidmachine.AdObjectImpl;
import io.bidmachine.AdProcessCallback;
import io.bidmachine.AdRequest;
import io.bidmachine.AdResponse;
import io.bidmachine.AdsType;
import io.bidmachine.ApiRequest;
import io.bidmachine.protobuf.AdExtension;
import io.bidmachine.protobuf.analytics.events.SDKEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class VariantHolder implements MenuHoverListener, ProviderQueryWrapper, PageChangeListener, AdViewListener, ValueSupplier, ResourceLoaderFactory, AssetFetcherFactory, UnifiedAdCallback, MenuBuilderCallback, RendererFactory, StopListener, ApiRequestCallback, ViewabilityCallback {

    /**
     * Fallback used by the int constructor when the descriptor-based protobuf factory cannot be
     * obtained by reflection.
     */
    public static final BasicInfoFactory defaultInstance = new BasicInfoFactory(1);
    public static final WearEmptyInfoFactory emptyInstance = new WearEmptyInfoFactory();
    /**
     * Chooses the constructor branch and, in createSource, which loader is built. Constructors
     * that take typed arguments set it themselves to 7, 11, 27 or 28.
     */
    public final int kind;
    /**
     * Set once by each constructor. Its runtime type must match the cast in whichever method is
     * called, and it can be null for kinds 27 and 28.
     */
    public Object payload;

    /**
     * Any kind without its own case, including 0, falls to the default branch and gets the
     * protobuf message-info factory. Case 23 is written after default but is still matched by its
     * value.
     */
    public VariantHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2: {
                WearSchemas schemas = WearSchemas.instance;
                WearInfoFactory[] factories = new WearInfoFactory[2];
                factories[0] = WearFactories.generated;
                factories[1] = emptyInstance;
                CompositeCallback composite = new CompositeCallback(factories, 24);
                Charset charset = zzcv.a;
                payload = composite;
                break;
            }
            case 13: {
                payload = new CopyOnWriteArrayList();
                break;
            }
            case 14: {
                payload = new SizedPool(5);
                break;
            }
            case 18: {
                payload = new StateHolder();
                break;
            }
            case 19: {
                payload = new VariantHelper(9);
                break;
            }
            case 21: {
                payload = new Object();
                break;
            }
            case 22: {
                payload = new RenderConfig(0);
                break;
            }
            case 0:
            default: {
                InfoFactory factory = defaultInstance;
                // Reflection lets the composite include the descriptor-based factory when that
                // class can be loaded. Any failure keeps defaultInstance in the second slot.
                try {
                    factory = (InfoFactory)Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
                }
                catch(Exception e) {
                    // falls back to the default factory
                }
                InfoFactory[] factories = new InfoFactory[2];
                factories[0] = BasicInfoFactory.generatedInstance;
                factories[1] = factory;
                CompositeInfoFactory composite = new CompositeInfoFactory();
                composite.factories = factories;
                payload = (InfoFactory) Internal.checkNotNull(composite, "messageInfoFactory");
                break;
            }
            case 23: {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28, AsyncHandlers.createAsync builds the handler. Below that, the
                // three-argument Handler constructor is looked up by reflection and called with
                // the async flag set to true.
                if(Build.VERSION.SDK_INT >= 28) {
                    handler = AsyncHandlers.createAsync(mainLooper);
                }
                else {
                    try {
                        handler = (Handler) Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    }
                    catch(IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // If the constructor cannot be found or called, a warning is logged and a
                        // plain main-looper handler is used instead.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    }
                    catch(InvocationTargetException e) {
                        // An exception thrown inside the constructor is unwrapped and its cause is
                        // rethrown, rather than falling back to a plain handler.
                        Throwable cause = e.getCause();
                        if(cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if(cause instanceof Error) {
                            throw (Error) cause;
                        }
                        ExceptionUtils.rethrow(cause);
                        throw null;
                    }
                }
                payload = handler;
                break;
            }
        }
    }

    /**
     * Acquires an unstable client for the provider at uri. The payload can be null when no client
     * is acquired, and close and queryProvider then do nothing or return null.
     */
    public VariantHolder(Context context, Uri uri) {
        this.kind = 28;
        this.payload = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public VariantHolder(AdExtension.EventConfiguration configuration) {
        this.kind = 27;
        // The shared default instance, compared by identity, is stored as null. So payload is
        // non-null only for a configuration object other than that default.
        if(configuration == AdExtension.EventConfiguration.getDefaultInstance()) {
            this.payload = null;
            return;
        }

        this.payload = configuration;
    }

    public VariantHolder(Object value, int kind) {
        this.kind = kind;
        this.payload = value;
    }

    public VariantHolder(AdHostView ad) {
        this.kind = 7;
        // Held weakly so this holder does not keep the ad view alive. notifyAdLoaded and
        // notifyAdFailToLoad skip their work once the view is collected.
        this.payload = new WeakReference(ad);
    }

    public VariantHolder(AudioAttributesSpec spec) {
        this.kind = 11;
        // The content type comes from spec, with flags 0 and usage 1. The capture policy and
        // spatialization setters are added only from API 29 and API 32 respectively.
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(spec.contentType).setFlags(0).setUsage(1);
        int sdkInt = PlatformUtil.SDK_INT;
        if(sdkInt >= 29) {
            AudioApi29.setCapturePolicy(builder);
        }

        if(sdkInt >= 32) {
            AudioApi32.setSpatialization(builder);
        }

        this.payload = builder.build();
    }

    public CryptoSettings createNoOp() {
        return null;
    }

    public SessionError getHolderValue() {
        return (SessionError) this.payload;
    }

    public static Checks unsupportedOperation(SourceSpec spec) {
        new RenderConfig(1);
        spec.getClass();
        new HashMap();
        throw null;
    }

    public UUID getUuid() {
        return MediaConstants.UUID_NIL;
    }

    public int getSupportedVersion() {
        return 1;
    }

    /**
     * Reads the stored counter, writes the value plus one and returns the old value. For example,
     * a stored 5 returns 5 and stores 6, and a missing key counts as 0, so the first call returns
     * 0 and stores 1. At Integer.MAX_VALUE the stored next value wraps to 0 instead of
     * overflowing.
     */
    public int incrementCounter(String key) {
        WorkDatabase database = (WorkDatabase)this.payload;
        // The read and the write share one transaction. If either throws, endTransaction runs
        // without setTransactionSuccessful and nothing is committed.
        database.beginTransaction();
        int value = 0;
        try {
            Long stored = ((PrefsDaoImpl)database.preferenceDao()).getLongValue(key);
            if(stored != null) {
                value = stored.intValue();
            }

            int next = value == 0x7FFFFFFF ? 0 : value + 1;
            ((PrefsDaoImpl)database.preferenceDao()).insertPreference(new PrefEntry(key, ((long)next)));
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }

        return value;
    }

    /**
     * Locking on the class object serialises calls through this method across all instances, so
     * their read-and-write steps do not interleave.
     */
    public int nextJobSchedulerId(int maxId) {
        synchronized(VariantHolder.class) {
            int id = this.incrementCounter("next_job_scheduler_id");
            // An out-of-range id restarts the sequence. With maxId 100 and a stored 101, this call
            // returns 0 and resets the stored value to 1, so the next call returns 1.
            if(id < 0 || id > maxId) {
                ((PrefsDaoImpl)((WorkDatabase)this.payload).preferenceDao()).insertPreference(new PrefEntry("next_job_scheduler_id", 1L));
                id = 0;
            }

            return id;
        }
    }

    public void flushPending() {
        ((PendingWork)this.payload).queue.flush();
    }

    public void handleCallback(SessionEventDispatcher dispatcher) {
    }

    public void onDetach(SessionEventDispatcher dispatcher) {
    }

    /**
     * Returns a Capabilities level: 4 for image MIME types this API level can decode, 1 for other
     * image types, and 0 for formats that are not images. For example, image/heic gives 4 from API
     * 26 but 1 below it, and image/avif needs API 34.
     */
    public int getImageCodecSupport(TrackFormat format) {
        String mimeType = format.sampleMimeType;
        if(mimeType != null && MimeUtil.isImage(mimeType)) {
            String imageType = format.sampleMimeType;
            int sdkInt = MediaUtil.SDK_INT;
            switch(imageType) {
                case "image/avif":
                    if(sdkInt >= 34) {
                        return Capabilities.create(4, 0, 0, 0);
                    }
                    break;
                case "image/heic":
                case "image/heif":
                    if(sdkInt >= 26) {
                        return Capabilities.create(4, 0, 0, 0);
                    }
                    break;
                case "image/jpeg":
                case "image/webp":
                case "image/bmp":
                case "image/png":
                    return Capabilities.create(4, 0, 0, 0);
                default:
                    break;
            }

            return Capabilities.create(1, 0, 0, 0);
        }

        return Capabilities.create(0, 0, 0, 0);
    }

    /**
     * An empty synchronized block only waits until any thread holding the SyncLock monitor
     * releases it, then returns.
     */
    public void syncOnLock() {
        synchronized((SyncLock)this.payload) {
        }
    }

    /**
     * The payload is the ContentProviderClient from the Uri constructor. A null payload means no
     * client was acquired and there is nothing to close.
     */
    @Override
    public void close() {
        try {
            ContentProviderClient client = (ContentProviderClient)this.payload;
            if(client == null) {
                return;
            }

            if(client instanceof AutoCloseable) {
                ((AutoCloseable)client).close();
                return;
            }

            if((client instanceof ExecutorService)) {
                ExecutorUtils.closeExecutor(((ExecutorService)client));
                return;
            }

            client.release();
        }
        catch(Throwable e) {
            VariantHolder.rethrowUnchecked(e);
            throw new RuntimeException();
        }
    }

    @Override
    public ResourceFetcher createTypefaceLoader(AssetManager manager, String path) {
        return new AssetFetcher(manager, path, 1);
    }

    /**
     * Kind 10 expects an AssetManager payload and passes this holder into the AssetLoader. Every
     * other kind expects a VariantHelper payload, such as the one built for kind 19.
     */
    @Override
    public ResourceLoader createSource(DeviceZoomOverride override) {
        switch(this.kind) {
            case 10: {
                return new AssetLoader(0, ((AssetManager)this.payload), this);
            }
            default: {
                return new SimpleLoader(((VariantHelper)this.payload), 1);
            }
        }
    }

    @Override
    public Renderer createRenderer() {
        return new BasicRenderer(((RenderConfig)this.payload));
    }

    @Override
    public void setUnifiedAdEnabled(boolean enabled) {
        ((AdObjectImpl)this.payload).getUnifiedAd().e(enabled);
    }

    @Override
    public Object buildConfig() {
        // Copies the factory's executors, listeners and pool into a new LoadJob. The casts require
        // those fields to hold exactly these types.
        LoadJobFactory factory = (LoadJobFactory)this.payload;
        return new LoadJob((TaskExecutor)factory.diskCacheExecutor, (TaskExecutor)factory.sourceExecutor, (TaskExecutor)factory.sourceUnlimitedExecutor, (TaskExecutor)factory.animationExecutor, (JobListener)factory.jobListener, (JobListener)factory.resourceListener, (DeviceZoomOverride)factory.pool);
    }

    /**
     * Network viewability errors are wrapped as an AdError with code 108 and the event's message.
     * reportViewability sends the same callback with a null error.
     */
    @Override
    public void reportVisibility(ViewabilityEvent event, AdErrorEvent error) {
        ((AdObjectImpl)this.payload).getAdProcessCallback().onVisibilityTrackerViewabilityEvent(event, new AdError(108, error.message));
    }

    @Override
    public void reportViewability(ViewabilityEvent event) {
        ((AdObjectImpl)this.payload).getAdProcessCallback().onVisibilityTrackerViewabilityEvent(event, null);
    }

    /**
     * Clears every pending hover callback, then looks for menu among the showing cascade menus and
     * posts nothing if it is not there. Otherwise the menu after it, or null when it is last, goes
     * to a HoverRunnable run 200 ms later. For example, with [A, B] showing, menu A passes B and
     * menu B passes null.
     */
    @Override
    public void scheduleTransition(MenuModel menu, MenuItemModel item) {
        CascadingPopup popup = (CascadingPopup)this.payload;
        Handler handler = popup.hoverHandler;
        handler.removeCallbacksAndMessages(null);
        ArrayList showingMenus = popup.showingMenus;
        int index = 0;
        int size = showingMenus.size();
        while(true) {
            if(index >= size) {
                index = -1;
                break;
            }

            if(menu == ((MenuInfo)showingMenus.get(index)).menu) {
                break;
            }

            ++index;
        }

        if(index == -1) {
            return;
        }

        ++index;
        MenuInfo nextInfo = index < showingMenus.size() ? (MenuInfo)showingMenus.get(index) : null;
        // Using menu as the message token lets cancelPendingCallbacks remove only this menu's
        // pending runnable.
        handler.postAtTime(new HoverRunnable(this, nextInfo, item, menu, 0), menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void dismissMenu(MenuModel menu) {
        CompositeCallback callback = ((ActionMenuView)this.payload).u;
        if(callback != null) {
            callback.notifyMenuChange(menu);
        }
    }

    @Override
    public boolean performMenuAction(MenuModel menu, MenuItem item) {
        MenuItemClickListener listener = ((ActionMenuView)this.payload).z;
        // Returns false when the view has no click listener. Otherwise it returns the toolbar's
        // handling result for the item.
        return listener != null && ((Toolbar)((ToolbarMenuListener)listener).toolbar).G.a(item);
    }

    @Override
    public void cancelPendingCallbacks(MenuModel menu, MenuItem item) {
        ((CascadingPopup)this.payload).hoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void dispatchEvent(Object ad, TrackingEvent event, TrackingPayload eventPayload) {
        ((AdProcessBridge)this.payload).onTrackingEvent(event, eventPayload);
    }

    /**
     * Beyond the null check, request is not used. Posting depends on loadTracker.complete
     * returning true. notifyAdFailToLoad uses the same tracker with false, so whether a second
     * outcome is reported is up to that tracker.
     */
    public void notifyAdLoaded(LoadRequest request) {
        if(request == null) {
            throw new NullPointerException();
        }

        AdHostView ad = (AdHostView)((WeakReference)this.payload).get();
        if(ad != null) {
            if(ad.loadTracker.complete(true)) {
                SdkUtils.log(ad.logTag, "notifyAdLoaded", false);
                MainThreadPoster.post(new AdEventNotifier(ad, 4));
            }
        }
    }

    public void notifyAdFailToLoad(LoadRequest request, AdErrorEvent error) {
        if(request == null || error == null) {
            throw new NullPointerException();
        }

        AdHostView ad = (AdHostView)((WeakReference)this.payload).get();
        if(ad != null) {
            if(ad.loadTracker.complete(false)) {
                SdkUtils.log(ad.logTag, "notifyAdFailToLoad - %s", true, error);
                MainThreadPoster.post(new AdFailNotifier(ad, error, 0));
            }
        }
    }

    @Override
    public void reportBrokenCreative(Object ad, BrokenCreativeInfo info) {
        HashMap params = ObjectUtils.toEventParams(info);
        ((AdProcessCallback)((AdProcessBridge)this.payload).callback).onBrokenCreativeEvent(params);
    }

    @Override
    public void reportLoadFailure(Object ad, AdErrorEvent error) {
        AdError adError = ObjectUtils.toAdError(error, AdError.loadFailed);
        ((AdProcessCallback)((AdProcessBridge)this.payload).callback).processLoadFail(adError);
    }

    @Override
    public void reportApiRequestSuccess(AdResponse response) {
        ((AdRequest)this.payload).processApiRequestSuccess(response);
    }

    @Override
    public void reportApiRequestFailure(AdError error) {
        ((AdRequest)this.payload).processApiRequestFail(error);
    }

    @Override
    public void reportShowFailure(Object ad, AdErrorEvent error) {
        AdError adError = ObjectUtils.toAdError(error, AdError.showFailed);
        ((AdProcessCallback)((AdProcessBridge)this.payload).callback).processShowFail(adError);
    }

    @Override
    public void reportNetworkViewability(Object ad, ViewabilityEvent event, AdErrorEvent error) {
        // A null error gives a null AdError, so the callback can tell a plain viewability event
        // from a failed one.
        AdError adError = error != null ? new AdError(108, error.message) : null;
        ((AdProcessCallback)((AdProcessBridge)this.payload).callback).onNetworkViewabilityEvent(event, adError);
    }

    /**
     * Sends one analytics event for action and returns whether the request was issued. It returns
     * false for a null configuration, an action missing from its actions list, a null or empty
     * URL, or any throwable, which is recorded in EventLog. True only means request() returned
     * without throwing.
     */
    public static boolean sendEventRequest(AdExtension.EventConfiguration configuration, int action, boolean billable, long startTime, long finishTime, AdsType adsType, String network, Double price, Struct customParams, AdError error) {
        try {
            if(configuration == null) {
                return false;
            }

            if(!configuration.getActionsList().contains(action)) {
                return false;
            }

            String url = configuration.getUrl();
            if(url == null) {
                return false;
            }

            if(url.length() == 0) {
                return false;
            }

            // Each accepted action is first recorded locally, together with the error when there
            // is one.
            if(error == null) {
                EventLog.record(new ActionMessage(action, 2));
            }
            else {
                EventLog.record(new ActionErrorMessage(action, error, 0));
            }

            SDKEvent.Builder builder = SDKEvent.newBuilder().setAction(action).setBillable(billable).setContext(configuration.getContext()).setStartTime(SdkUtils.toTimestamp(startTime)).setFinishTime(SdkUtils.toTimestamp(finishTime));
            if(adsType != null) {
                builder.setAdType(ObjectUtils.normalizeName(adsType.name()));
            }

            // Optional fields are set only when present, and an empty network name is left out
            // just like a null one.
            if(network != null && network.length() != 0) {
                builder.setNetwork(ObjectUtils.normalizeName(network));
            }

            if(price != null) {
                builder.setPrice(price.doubleValue());
            }

            if(customParams != null) {
                builder.setCustomParams(customParams);
            }

            // The error and its reason are each copied as a code plus description into nested
            // Error.Data messages. Only one level of reason is carried over.
            if(error != null) {
                io.bidmachine.protobuf.sdk.Error.Builder errorBuilder = io.bidmachine.protobuf.sdk.Error.newBuilder();
                io.bidmachine.protobuf.sdk.Error.Data data = io.bidmachine.protobuf.sdk.Error.Data.newBuilder().setCode(error.code).setDescription(error.message).build();
                data.getClass();
                errorBuilder = errorBuilder.setError(data);
                errorBuilder.getClass();
                AdError reason = error.reason;
                if(reason != null) {
                    io.bidmachine.protobuf.sdk.Error.Data reasonData = io.bidmachine.protobuf.sdk.Error.Data.newBuilder().setCode(reason.code).setDescription(reason.message).build();
                    reasonData.getClass();
                    errorBuilder.setReason(reasonData);
                }

                builder.setError(errorBuilder);
            }

            new ApiRequest.Builder().url(url).setMethod(HttpMethod.Post).setDataBinder(new ApiRequest.ApiEventDataBinder()).setRequestData(builder.build()).request();
            return true;
        }
        catch(Throwable e) {
            EventLog.recordError(e);
        }

        return false;
    }

    @Override
    public void onAdLoaded(Object ad) {
        ((LoadedAdHandler)this.payload).onLoaded(((AdHostView)ad));
    }

    @Override
    public void onAdExpired(Object ad) {
        ((AdProcessBridge)this.payload).onExpired();
    }

    @Override
    public void onIntEvent(int value) {
    }

    @Override
    public void onRecycled(Object ad) {
    }

    @Override
    public void onUnbound(Object ad) {
    }

    @Override
    public void onBound(Object ad) {
    }

    @Override
    public void bindView(Object ad, ParsedAd parsedAd) {
        // The ad must be an AdHostView. A Context is resolved from the view, and
        // NullPointerException is thrown when none is found, before the context and the parsed ad
        // go to AdClickHandler.
        View view = (AdHostView)ad;
        WeakReference activityRef = ActivityTracker.activityRef;
        Context context = ContextUtils.resolveContext(view.getContext(), view);
        if(context == null) {
            throw new NullPointerException();
        }

        AdClickHandler.handle(context, parsedAd);
    }

    @Override
    public Cursor queryProvider(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient client = (ContentProviderClient)this.payload;
        if(client == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            // The selection is fixed to "query = ?" with selectionArgs supplying its value. A
            // RemoteException is logged as a warning and null is returned, the same result as a
            // missing client.
            Cursor result = client.query(uri, projection, "query = ?", selectionArgs, null, null);
            return result;
        }
        catch(RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", ((Throwable)e));
            return cursor;
        }
    }

    @Override
    public void onDetached(Object ad) {
    }

    @Override
    public void onSelectionChanged(int position) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onScrolled(int position, float offset) {
    }

    /**
     * The cast to T is unchecked because of erasure, so a checked exception can leave through a
     * method that declares no throws clause for it.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

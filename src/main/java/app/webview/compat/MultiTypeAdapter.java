/*
 * One class plays many unrelated roles, chosen per instance by the kind code each constructor sets
 * and by the single target object. Each method casts the target to the type its role expects.
 * Roles include a big-endian byte reader over an input stream, a content-provider query wrapper,
 * and a ContentInfo wrapper. Others are billing and purchase callbacks that act on a subscription
 * screen on its UI thread, a web message listener that converts boundary objects before
 * forwarding, and model loader factories chosen by kind. Calling a method on an instance whose
 * non-null target has another type makes its cast throw ClassCastException.
 */
package app.webview.compat;

import app.callbacks.PendingCallRunnable;
import app.callbacks.ApiCompat;
import app.callbacks.DelayedActionRunnable;
import app.callbacks.DeferredCallRunnable;
import app.media.ConnectivityManagerProvider;
import activityresult.ActivityResult;
import activityresult.ResultCallback;
import config.ProductIds;
import billing.BillingListener;
import billing.BillingManager;
import boundary.ImageTintHelper;
import holders.ScreenMetricsHolder;
import futures.ResultFuture;
import chain.ChainNode;
import crash.CustomKeyLogger;
import clock.ClockSource;
import content.ContentInfoWrapper;
import events.EventListener;
import events.EventLock;
import fontprovider.FontQueryWrapper;
import imageheader.ByteReader;
import imageheader.EndOfStreamException;
import unnamed.ValueProvider;
import peers.PeerCreator;
import screens.ScreenFragment;
import screens.ScreenListener;
import settings.AppSettings;
import store.FragmentStore;
import text.TextViewHelper;
import transport.ContextFactory;
import webcompat.MessageListener;
import webcompat.WebMessageData;
import widget.WidgetCallback;

import loaders.CachedModelLoader;
import loaders.ContextModelLoader;
import loaders.FetcherFactory;
import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.ModelCache;
import loaders.ModelLoader;
import loaders.UriModelLoader;

import fragments.FragmentRegistry;
import fragments.HostCallbacks;
import fragments.HostedFragment;
import fragments.LaunchedSenderInfo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContentInfo;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.common.api.internal.zaca;
import com.google.android.gms.common.internal.zaj;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;

public class MultiTypeAdapter implements WebMessageListenerBoundaryInterface, FontQueryWrapper, ContentInfoWrapper, BillingListener, LoaderFactory, FetcherFactory, BillingClientStateListener, ByteReader, com.bumptech.glide.load.data.g_2, SuccessContinuation, ResultCallback, ScreenListener, zaj, WidgetCallback, ValueProvider, org.chromium.net.c_2 {

   public static MultiTypeAdapter instance;
   /**
    * Role code. The int-only constructor and build() switch on it, and toString() adds detail only
    * for 3 and 20.
    */
   public final int kind;
   /**
    * The one collaborator for this role. Its type depends on which constructor ran.
    */
   public Object target;

   public MultiTypeAdapter(int kind) {
      this.kind = kind;
      // Kinds 21 and 25 get an empty list or an insertion-ordered set. Every other kind gets a
      // ModelCache, which build() casts the target to for kind 8.
      switch(kind) {
         case 21:
            this.target = new ArrayList<>();
            return;
         case 25:
            this.target = new LinkedHashSet<>();
            return;
         default:
            this.target = new ModelCache(7);
            return;
      }
   }

   /**
    * Leaves target null. Since the field is public, the caller must assign it before any method
    * casts it.
    */
   public MultiTypeAdapter(int kind, boolean flag) {
      this.kind = kind;
   }

   /**
    * Kind 10 keeps the preferences file that saveJsonTime() writes to.
    */
   public MultiTypeAdapter(Activity activity) {
      this.kind = 10;
      this.target = activity.getSharedPreferences("Ads.sharedName", 0);
   }

   public MultiTypeAdapter(Context context) {
      this.kind = 6;
      ConnectivityManagerProvider provider = new ConnectivityManagerProvider(context);
      this.target = provider;
   }

   public MultiTypeAdapter(Context context, Uri uri) {
      this.kind = 2;
      // The client may be null when no provider matches the URI; close() and query() both check
      // for that.
      this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
   }

   public MultiTypeAdapter(ContentInfo info) {
      this.kind = 3;
      // Calling getClass() throws NullPointerException on a null argument before anything is
      // wrapped.
      info.getClass();
      this.target = ApiCompat.asContentInfo(info);
   }

   public MultiTypeAdapter(TextView view) {
      this.kind = 16;
      this.target = new TextViewHelper(view);
   }

   /**
    * Generic constructor. The caller must give a target whose type matches the methods used for
    * that kind.
    */
   public MultiTypeAdapter(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public ClipData getClip() {
      return ApiCompat.getContentInfoClip((ContentInfo)this.target);
   }

   @Override
   public void b() {
   }

   /**
    * The first byte read is the high byte, so bytes 0x12 then 0x34 give 0x1234, which is 4660.
    */
   @Override
   public int readUInt16() throws IOException {
      int high = this.readUInt8() << 8;
      return this.readUInt8() | high;
   }

   /**
    * Releases the acquired provider client. It does nothing when acquisition returned null.
    */
   @Override
   public void close() {
      ContentProviderClient client = (ContentProviderClient)this.target;
      if(client != null) {
         client.release();
      }
   }

   /**
    * Reports a pending purchase. On the main thread it notifies the activity and shows a waiting
    * toast unless the activity is finishing. From any other thread it posts a runnable to the UI
    * thread instead, so the activity is only touched there.
    */
   @Override
   public void onPending(final String whichPurchased) {
      MultiTypeAdapter listener = this;
      SubscriptionActivity activity = (SubscriptionActivity) this.target;
      // check if on UI thread
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
         // if on UI thread then just call normal method
         activity.onProductPurchased(whichPurchased);
         if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.remove_ads_waiting_for_confirmation, Toast.LENGTH_SHORT).show();
         }
      } else {
         // otherwise repeat the call on the UI thread
         activity.runOnUiThread(new PendingCallRunnable(6, listener, whichPurchased));
      }
   }

   /**
    * Rewinds the buffer to position 0 and returns that same buffer object, so each caller reads
    * from the start without copying the bytes.
    */
   @Override
   public Object e() {
      ByteBuffer buffer = (ByteBuffer)this.target;
      ((Buffer) buffer).position(0);
      return buffer;
   }

   /**
    * Opens a file channel over the descriptor. A stat size of -1 is rejected; the descriptor is
    * closed before the throw, so it is not left open. Otherwise the auto-closing stream takes the
    * descriptor and closes it when that stream is closed.
    */
   @Override
   public FileChannel f() throws IOException {
      ParcelFileDescriptor descriptor = (ParcelFileDescriptor)this.target;
      if(descriptor.getStatSize() == -1L) {
         descriptor.close();
         StringBuilder message = new StringBuilder();
         message.append("Not a file: ");
         message.append(descriptor);
         throw new IllegalArgumentException(message.toString());
      } else {
         return (new ParcelFileDescriptor.AutoCloseInputStream(descriptor)).getChannel();
      }
   }

   /**
    * On the main thread, purchase errors go straight to the activity's static handler. From any
    * other thread, the message and response code are posted in a runnable.
    */
   @Override
   public void onPurchaseError(int responseCode, String message) {
      MultiTypeAdapter listener = this;
      SubscriptionActivity activity = (SubscriptionActivity) this.target;
      // check if on UI thread
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
         // if on UI thread then just call normal method
         SubscriptionActivity.handlePurchaseError(activity, message, responseCode);
      } else {
         // otherwise repeat the call on the UI thread
         activity.runOnUiThread(new DelayedActionRunnable(listener, message, responseCode, 1));
      }
   }

   /**
    * Builds a new factory on every call from the context stored in the holder plus two new clock
    * sources; nothing is cached.
    */
   @Override
   public Object get() {
      ScreenMetricsHolder holder = (ScreenMetricsHolder)this.target;
      Context context = (Context)holder.value;
      ClockSource wallClock = new ClockSource(23);
      ClockSource uptimeClock = new ClockSource(22);
      return new ContextFactory(context, wallClock, uptimeClock);
   }

   /**
    * Reports the single feature name this listener supports.
    */
   @Override
   public String[] getSupportedFeatures() {
      return new String[]{"WEB_MESSAGE_LISTENER"};
   }

   @Override
   public void h(int value) {
   }

   /**
    * Returns the next byte as a value from 0 to 255. read() gives -1 only at the end of the
    * stream, and that becomes EndOfStreamException instead of a value.
    */
   @Override
   public short readUInt8() throws IOException {
      InputStream stream = (InputStream)this.target;
      int value = stream.read();
      if(value != -1) {
         return (short)value;
      } else {
          throw new EndOfStreamException();
      }
   }

   /**
    * Unlike the other billing callbacks, this one does no thread check and updates prices on the
    * caller's thread.
    */
   @Override
   public void onProductsLoaded() {
      ((SubscriptionActivity) this.target).updatePriceDisplay();
   }

   /**
    * On the main thread the purchase result is handled directly. Otherwise the sku and success
    * flag are posted in a runnable to the UI thread.
    */
   @Override
   public void onPendingState(final String sku, boolean success) {
      MultiTypeAdapter listener = this;
      SubscriptionActivity activity = (SubscriptionActivity) this.target;
      // check if on UI thread
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
         // if on UI thread then just call normal method
         SubscriptionActivity.handlePurchaseResult(activity, sku, success);
      } else {
         // otherwise repeat the call on the UI thread
         activity.runOnUiThread(new DeferredCallRunnable(listener, sku, success, 3));
      }
   }

   /**
    * Queries the provider with the fixed selection "query = ?", filled from selectionArgs, with no
    * sort order and no cancellation. It returns null when no client was acquired, or when the
    * remote call fails after a warning is logged, so callers must handle a null cursor.
    */
   @Override
   public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
      ContentProviderClient client = (ContentProviderClient)this.target;
      if(client == null) {
         return null;
      } else {
         try {
            Cursor cursor = client.query(uri, projection, "query = ?", selectionArgs, (String)null, (CancellationSignal)null);
            return cursor;
         } catch (RemoteException e) {
            StringBuilder message = new StringBuilder();
            message.append("Unable to query the content provider");
            Log.w("FontsProvider", message.toString(), e);
            return null;
         }
      }
   }

   /**
    * Flags, source and clip are all read through helpers on the wrapped ContentInfo that the kind
    * 3 constructor stores.
    */
   @Override
   public int getFlags() {
      return ApiCompat.getContentInfoFlags((ContentInfo)this.target);
   }

   @Override
   public com.bumptech.glide.load.data.e_2 n(Uri uri) {
      return new com.bumptech.glide.load.data.a_2((ContentResolver)this.target, uri, 0);
   }

   /**
    * Chooses the loader by kind. Kind 8 wraps the ModelCache target, kind 9 wraps this adapter,
    * and any other kind treats the target as a Context.
    */
   @Override
   public ModelLoader build(LoaderRegistry registry) {
      switch(kind) {
         case 8:
            return new CachedModelLoader((ModelCache)this.target, 1);
         case 9:
            return new UriModelLoader(this);
         default:
            return new ContextModelLoader((Context)this.target, 1);
      }
   }

   /**
    * Delivers an intent-sender result to the fragment that launched it. Records are taken from the
    * head, oldest first, so results are matched to launches in launch order. A record is removed
    * even when its fragment is no longer active, and that result is then dropped with a warning.
    */
   @Override
   public void onActivityResult(Object result) {
      ActivityResult activityResult = (ActivityResult)result;
      FragmentRegistry registry = (FragmentRegistry)this.target;
      LaunchedSenderInfo info = (LaunchedSenderInfo)registry.launchedIntentSenders.pollFirst();
      if(info == null) {
         StringBuilder message = new StringBuilder();
         message.append("No IntentSenders were started for ");
         message.append(this);
         Log.w("FragmentManager", message.toString());
      } else {
         FragmentStore store = registry.fragmentStore;
         String who = info.who;
         HostedFragment fragment = store.findActiveFragment(who);
         if(fragment == null) {
            StringBuilder message = new StringBuilder();
            message.append("Intent Sender result delivered for unknown Fragment ");
            message.append(who);
            Log.w("FragmentManager", message.toString());
         } else {
            int resultCode = activityResult.resultCode;
            fragment.dispatchActivityResult(info.requestCode, resultCode, activityResult.data);
         }
      }
   }

   @Override
   public void onBillingServiceDisconnected() {
      BillingListener listener = ((BillingManager) this.target).listener;
   }

   /**
    * On response code 0 (OK), it queries product details for in-app and subscription products,
    * then queries purchases.
    */
   @Override
   public void onBillingSetupFinished(BillingResult result) {
      BillingManager manager = ((BillingManager) target);
      if(result.getResponseCode() == 0) {
         // Each loop runs once, so only the first id of each array is queried. Each array needs at
         // least one entry, or the indexing throws.
         ArrayList inAppList = new ArrayList<QueryProductDetailsParams.Product>();
         for (int i=0; i<1; i++) {
            inAppList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(ProductIds.inAppIds[i])
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
         }
         ArrayList subsList = new ArrayList<QueryProductDetailsParams.Product>();
         for (int i=0; i<1; i++) {
            subsList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(ProductIds.subscriptionIds[i])
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
         }
         // Query in-app products details
         QueryProductDetailsParams inAppQueryParams = QueryProductDetailsParams.newBuilder()
                 .setProductList(inAppList)
                 .build();
         // Query subscription products details
         QueryProductDetailsParams subsQueryParams = QueryProductDetailsParams.newBuilder()
                 .setProductList(subsList)
                 .build();
         // Both asynchronous queries report back to the manager. queryPurchases() starts right
         // away, without waiting for either result.
         BillingClient billingClient = manager.billingClient;
         billingClient.queryProductDetailsAsync(inAppQueryParams, manager);
         billingClient.queryProductDetailsAsync(subsQueryParams, manager);
         manager.queryPurchases();
      } else if (manager.listener != null) {
         switch (result.getResponseCode()) {
            case -3:
            case -2:
            case -1:
               break;
            default:
               StringBuilder sb = new StringBuilder();
               sb.append("error code=");
               sb.append(result.getResponseCode());
         }
         result.getDebugMessage();
      }
   }

   /**
    * Converts a boundary message for the app's listener. Each port handler becomes a ResultFuture
    * delegating to the port interface, kept at the same index. The payload becomes text or bytes,
    * and the reply handler becomes a peer before the listener is called.
    */
   @Override
   public void onPostMessage(WebView view, InvocationHandler messageHandler, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyHandler) throws IllegalAccessException, InvocationTargetException, JSONException {
      WebMessageBoundaryInterface message = (WebMessageBoundaryInterface) ImageTintHelper.cast(WebMessageBoundaryInterface.class, messageHandler);
      InvocationHandler[] portHandlers = message.getPorts();
      ResultFuture[] ports = new ResultFuture[portHandlers.length];
      for(int index = 0; index < portHandlers.length; ++index) {
         InvocationHandler portHandler = portHandlers[index];
         ResultFuture port = new ResultFuture(18, false);
         Class portClass = WebMessagePortBoundaryInterface.class;
         WebMessagePortBoundaryInterface portBoundary = (WebMessagePortBoundaryInterface) ImageTintHelper.cast(portClass, portHandler);
         port.delegate = portBoundary;
         ports[index] = port;
      }

      WebMessageData data;
      // Without array-buffer support, only the string data is read. With it, the payload type
      // picks string (0) or bytes (1).
      if(!WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER.isSupportedByWebView()) {
         String text = message.getData();
         data = new WebMessageData(text, ports);
      } else {
         WebMessagePayloadBoundaryInterface payload = (WebMessagePayloadBoundaryInterface)ImageTintHelper.cast(WebMessagePayloadBoundaryInterface.class, message.getMessagePayload());
         switch(payload.getType()) {
         case 0:
            String text = payload.getAsString();
            data = new WebMessageData(text, ports);
            break;
         case 1:
            byte[] bytes = payload.getAsArrayBuffer();
            data = new WebMessageData(bytes, ports);
            break;
         // Any other payload type leaves data null, and the message is dropped without calling the
         // listener.
         default:
            data = null;
         }
      }

      if(data != null) {
         Class replyClass = JsReplyProxyBoundaryInterface.class;
         JsReplyProxyBoundaryInterface replyProxy = (JsReplyProxyBoundaryInterface)ImageTintHelper.cast(replyClass, replyHandler);
         JsReplyProxyImpl peer = (JsReplyProxyImpl)replyProxy.getOrCreatePeer(new PeerCreator(replyProxy, 1));
         ((MessageListener)this.target).onPostMessage(view, data, sourceOrigin, isMainFrame, peer);
      }
   }

   /**
    * Fills up to len bytes, looping because one read() may return fewer bytes than asked. It stops
    * early at the end of the stream and returns the count so far; it throws only when nothing was
    * read before the end. Example: len 10 with reads of 6 then -1 returns 6. A len of 0 returns 0
    * without reading.
    */
   @Override
   public int readBytes(int len, byte[] buffer) throws IOException {
      int byteCount = 0;
      int lastCount = 0;
      while(byteCount < len) {
         lastCount = ((InputStream)this.target).read(buffer, byteCount, len - byteCount);
         if(lastCount == -1) {
            break;
         }
         byteCount += lastCount;
      }
      if(byteCount == 0 && lastCount == -1) {
          throw new EndOfStreamException();
      } else {
         return byteCount;
      }
   }

   @Override
   public ContentInfo getWrapped() {
      return (ContentInfo)this.target;
   }

   @Override
   public void r(int value) {
   }

   @Override
   public int getSource() {
      return ApiCompat.getContentSource((ContentInfo)this.target);
   }

   /**
    * Skips up to bytesToSkip bytes and returns how many were actually passed. When skip() makes no
    * progress, one byte is read to tell a stall from the end: a byte read counts as skipped, and
    * -1 stops the loop. Example: asking for 100 where skip() gives 40, then 0, with read() at -1,
    * returns 40. Negative counts return 0.
    */
   @Override
   public long skip(long bytesToSkip) throws IOException {
      if(bytesToSkip < 0L) {
         return 0L;
      } else {
         long remaining = bytesToSkip;
         while(remaining > 0L) {
            long skipped = ((InputStream)this.target).skip(remaining);
            if(skipped <= 0L) {
               if(((InputStream)this.target).read() == -1) {
                  break;
               }
               --remaining;
            } else {
               remaining -= skipped;
            }
         }
         return bytesToSkip - remaining;
      }
   }

   @Override
   public void t(int value, float amount) {
   }

   /**
    * Once settings load, it sends cached reports. Null settings log a warning and send nothing.
    * Otherwise the logger is readied first, reports go out under the app id, and the reports task
    * is completed. Both branches return an already completed task with a null result.
    */
   @Override
   public Task then(Object settings) {
      AppSettings appSettings = (AppSettings)settings;
      if(appSettings == null) {
         Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", (Throwable)null);
         return Tasks.forResult((Object)null);
      } else {
         ChainNode node = (ChainNode)this.target;
         CustomKeyLogger.ensureReady((CustomKeyLogger)node.owner);
         CustomKeyLogger logger = (CustomKeyLogger)node.owner;
         String id = logger.appData.id;
         logger.reportManager.sendReports(null, id);
         logger.reportsTask.trySetResult((Object)null);
         return Tasks.forResult((Object)null);
      }
   }

   /**
    * Kind 3 shows the wrapped ContentInfo, and kind 20 appends the fragment to the default text;
    * every other kind uses the default.
    */
   @Override
   public String toString() {
      switch(this.kind) {
         case 3:
            StringBuilder text = new StringBuilder();
            text.append("ContentInfoCompat{");
            text.append((ContentInfo)this.target);
            text.append("}");
            return text.toString();
         case 20:
            StringBuilder fragmentText = new StringBuilder();
            fragmentText.append(super.toString());
            fragmentText.append("{fragment=");
            fragmentText.append((ScreenFragment) this.target);
            fragmentText.append("}");
            return fragmentText.toString();
         default:
            return super.toString();
      }
   }

   /**
    * Locks on this adapter, so removals are serialized only with other code synchronized on the
    * same instance. The target here is the kind 25 set.
    */
   public synchronized void removeListener(EventListener listener) {
      ((LinkedHashSet)this.target).remove(listener);
   }

   /**
    * True only when the target's d field is non-null and its b() call returns true.
    */
   public boolean isReady() {
      zaca connection = ((zabe)target).d;
      boolean ready;
      if(connection != null && connection.b()) {
         ready = true;
      } else {
         ready = false;
      }

      return ready;
   }

   /**
    * Runs the pending actions of the fragment manager held by the host callbacks target.
    */
   public void dispatchPending() {
      ((HostCallbacks)this.target).fragmentManager.executePendingActions();
   }

   /**
    * Stores the time under a fixed key. apply() updates the in-memory preferences at once and
    * writes to disk asynchronously.
    */
   public void saveJsonTime(long jsonTime) {
       SharedPreferences.Editor editor = ((SharedPreferences)this.target).edit();
       editor.putLong("AdsInterstitial.jsonTime", jsonTime);
       editor.apply();
   }

   public void syncOnTarget() {
      synchronized((EventLock) this.target) {
      }
   }
}

/*
 * Runs the action picked by kind against one target object: 0 to 16 each have a case, and every
 * other value recreates an activity. One Runnable class can therefore be posted for many unrelated
 * jobs. The target's type must match its kind, because each case casts it and a mismatch throws
 * ClassCastException. Cases include widening an image's touch area, loading a font and reporting
 * to a callback, flushing a marked key map to its store, dispatching lifecycle events, and
 * recreating an activity through reflection below API 28.
 */
package app.ui.listeners

import app.tasks.QueuedTask
import app.session.Operation
import app.session.OperationHost
import app.session.ListHolder
import app.store.DeferredStore
import app.metadata.KeyValueMap
import app.metadata.MetadataStore
import app.widget.StoreBinding
import app.fonts.FontLoader
import app.common.FontKey
import app.emoji.FontResult
import app.typeface.TypefaceFactory
import app.graphics.ImageTintHelper
import app.work.RequestHolder
import app.scheduling.Dispatcher
import app.recreate.LifecycleCallbacks
import app.recreate.RecreateHelper

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Trace
import android.view.TouchDelegate
import android.view.View
import android.widget.ImageView

import androidx.activity.ComponentActivity
import androidx.activity.j_2
import androidx.activity.k_2
import androidx.lifecycle.G_2
import androidx.lifecycle.n_2

import com.google.android.gms.internal.play_billing.O_2
import com.inmobi.ads.InMobiBanner
import com.ironsource.adapters.inmobi.banner.InMobiBannerAdapter
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer

import java.lang.reflect.Method
import java.nio.MappedByteBuffer
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

class ActionRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    constructor(host: OperationHost, operation: Operation) : this(host, 4)

    // Clears the pending task and writes the marked key map, if any, to its store.
    @Suppress("UNCHECKED_CAST")
    private fun flushPending() {
        val store = target as DeferredStore
        (store.pendingTask as AtomicReference<Any?>).set(null)
        // The mark works as a dirty flag. Under the store's monitor a marked map is snapshotted
        // and unmarked while keeping the same reference, so a second flush with no new mark writes
        // nothing. The write itself runs after the lock is released.
        val map = synchronized(store) {
            val pending = store.pendingMap as AtomicMarkableReference<KeyValueMap>
            if (pending.isMarked) {
                val snapshot = pending.reference.snapshot()
                pending.set(pending.reference, false)
                snapshot
            } else {
                null
            }
        }
        if (map != null) {
            val binding = store.binding as StoreBinding
            (binding.store as MetadataStore).writeKeys(binding.key as String, map, store.writeFlag)
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val r: Rect = Rect()
                val view: ImageView = target as ImageView
                view.getHitRect(r)
                // The hit rect grows by half its width on every side, and width sets the vertical
                // margin too. For a view 40 px wide at left 100, left becomes 80 and right 160,
                // and top and bottom each move 20 px outward.
                val halfTouchSize: Int = (r.width() / 2)
                r.top -= halfTouchSize;
                r.left -= halfTouchSize;
                r.right += halfTouchSize;
                r.bottom += halfTouchSize;
                val delegate : TouchDelegate = TouchDelegate(r, view)
                (view.getParent() as View).setTouchDelegate(delegate)
            }

            1 -> {
                val activity: SubscriptionActivity = target as SubscriptionActivity
                // Nothing is hidden while the activity finishes. Otherwise purchaseGroup must be
                // non-null or the !! throws.
                if (!activity.isFinishing()) activity.purchaseGroup!!.setVisibility(View.GONE)
            }

            2 -> {
                val loader: FontLoader = target as FontLoader
                // With no callback registered the load is skipped entirely, and the check uses the
                // same lock that guards the later callback call.
                synchronized(loader.lock) { if (loader.callback == null) return }
                try {
                    val fontKey: FontKey = loader.fetchFont()
                    val status = fontKey.resultCode
                    if (status == 2) synchronized(loader.lock) {}
                    // Any non-zero result code becomes an exception, which the catch below reports
                    // to the callback's l method.
                    if (status != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($status)")
                    }
                    val fontResult: FontResult = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")

                        val keys: Array<FontKey> = arrayOf(fontKey)
                        val result: Typeface? = TypefaceFactory.instance.createTypeface(loader.context, keys, 0)

                        val buffer: MappedByteBuffer? = ImageTintHelper.mapBuffer(loader.context, fontKey.location)

                        // Both the typeface and the mapped buffer are needed, and if either is
                        // null the failure goes to the same catch.
                        if (buffer == null || result == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        // The two trace sections are nested and each finally ends one, so they
                        // close in reverse order even when building throws.
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            FontResult(result, com.bumptech.glide.f_2.n(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // Success goes to the callback's m method under the lock, then cleanUp runs.
                    // The failure path also calls cleanUp, so it runs after either outcome.
                    synchronized(loader.lock) {
                        val callback = loader.callback
                        callback?.m(fontResult)
                    }
                    loader.cleanUp()
                } catch (t: Throwable) {
                    synchronized(loader.lock) {
                        val callback: com.bumptech.glide.d_2? = loader.callback
                        callback?.l(t)
                    }
                    loader.cleanUp()
                }
            }


            3 -> {
                flushPending()
            }

            4 -> {
                (target as OperationHost).runOperation(null)
            }

            5 -> {
                val iterator = (target as ListHolder).listeners.iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    throw ClassCastException()
                }
            }

            6 -> {
                (target as ComponentActivity).invalidateMenu()
            }

            7 -> {
                // The runnable in b runs at most once per assignment, because b is cleared right
                // after it runs.
                val holder = target as j_2
                val pending = holder.b
                if (pending != null) {
                    pending.run()
                    holder.b = null
                }
            }

            8 -> {
                k_2.a(target as k_2)
            }

            9 -> {
                // ON_PAUSE is dispatched when b is 0, and that sets c. ON_STOP follows only when a
                // is also 0 and c is set, and then d is set. For example, with b 0 and a 0 both
                // events fire in one run, while with b 1 only a stop can fire, and only if c was
                // set earlier.
                val owner: G_2 = target as G_2
                val paused = owner.b
                val lifecycle = owner.f
                if (paused == 0) {
                    owner.c = true
                    lifecycle.e(n_2.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    lifecycle.e(n_2.ON_STOP)
                    owner.d = true
                }
            }

            10 -> {
                // Kinds 10 to 15 each hand the target to a static method on the target's own
                // class.
                InMobiBannerAdapter.a(target as InMobiBanner)
            }

            11 -> {
                UnityAdsImplementation.b(target as IUnityAdsTokenListener)
            }

            12 -> {
                BiddingBaseManager.c(target as BiddingBaseManager)
            }

            13 -> {
                ShowOperationState.a(target as ShowOperationState)
            }

            14 -> {
                BannerView.a(target as BannerView)
            }

            15 -> {
                ScarBannerContainer.a(target as ScarBannerContainer)
            }

            16 -> {
                val holder: RequestHolder = target as RequestHolder
                // Kind 16 does no work here: it wraps the holder in a new QueuedTask of kind 16
                // and hands it to the holder's dispatcher.
                val task: QueuedTask = QueuedTask(holder, 16)
                (holder.dispatcher as Dispatcher).execute(task)
            }

            else -> {
                val activity: Activity = target as Activity
                if (!activity.isFinishing()) {
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 the plain recreate() call is used, with no reflection.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        val isAndorO = sdk == 26 || sdk == 27
                        val relaunchFn: Method? = RecreateHelper.relaunchMethod
                        // The reflected path needs at least one of the two hook methods, and on
                        // API 26 or 27 also the relaunch method. For example, on API 27 with
                        // relaunchMethod null it goes straight to the plain recreate() below.
                        if ((!isAndorO || relaunchFn != null) && (RecreateHelper.altHookMethod != null || RecreateHelper.hookMethod != null)
                        ) {
                            try {
                                // The token and receiver are read from the activity by reflection,
                                // and a null for either skips the reflected path.
                                val token: Any? = RecreateHelper.tokenField.get(activity)
                                if (token != null) {
                                    val receiver: Any? = RecreateHelper.receiverField.get(activity)
                                    if (receiver != null) {
                                        val app: Application = activity.getApplication()
                                        // A LifecycleCallbacks for this activity is registered
                                        // first, and O_2 tasks are posted to the main handler
                                        // around the relaunch. The first is posted before it, the
                                        // second in a finally so it is posted even when the
                                        // relaunch throws.
                                        val cb: LifecycleCallbacks = LifecycleCallbacks(activity)
                                        app.registerActivityLifecycleCallbacks(cb)

                                        val handler: Handler = RecreateHelper.mainHandler
                                        handler.post(O_2(15, cb, token))
                                        try {
                                            // API 26/27 relaunch through the reflected method instead of recreate()
                                            if (isAndorO) {
                                                relaunchFn!!.invoke(
                                                    receiver,
                                                    token,
                                                    null,
                                                    null,
                                                    0,
                                                    false,
                                                    null,
                                                    null,
                                                    false,
                                                    false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            handler.post(O_2(16, app, cb))
                                        }
                                        // Returning here keeps the fallback recreate() below from
                                        // running a second time.
                                        return
                                    }
                                }
                            } catch (t: Throwable) {
                            }
                        }
                        // Reached when the preconditions fail, a reflected value is null, or a
                        // Throwable was swallowed above.
                        activity.recreate()
                    }
                }
            }
        }
    }
}

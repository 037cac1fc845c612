/*
 * Runs one deferred task whose behaviour depends on the integer kind: the receiver and the two
 * argument slots are cast to whatever types that branch expects, then handed on. Most kinds pass
 * the three values straight to a static method on another class, while kinds 9 to 12 do their work
 * inline. Kind 12 shows a balloon popup beside an anchor view, then posts a new kind 11 task on
 * the balloon's rounded layout so the arrow is placed after that layout has been laid out. Kind 9
 * starts an emoji font load, and kind 10 stores a crash-report custom key. A kind with no branch
 * of its own, including a negative one, goes to the web view branch, and values that do not match
 * their kind fail with a ClassCastException.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView

import animation.ContentVisibilityTask
import balloon.AnchorInfo
import balloon.ArrowAlignment
import balloon.ArrowSide
import balloon.BalloonAlign
import balloon.BalloonAnimation
import balloon.BalloonAnimationStyle
import balloon.BalloonPlacement
import balloon.BalloonTask
import balloon.BalloonWindow
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.E0_2
import com.inmobi.media.Lb
import com.inmobi.media.N7
import com.inmobi.media.Qb
import com.inmobi.media.T7
import com.inmobi.media.V1_2
import com.inmobi.media.b2
import com.inmobi.media.ea
import com.inmobi.media.h6
import com.inmobi.media.hd
import com.inmobi.media.rc
import com.inmobi.media.uc
import com.inmobi.media.w5
import com.inmobi.media.ya
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.ironsource.a5
import com.ironsource.an
import com.ironsource.cl
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mj
import com.ironsource.n4_2
import com.ironsource.`n4_2$c`
import com.ironsource.pj
import com.ironsource.qg
import com.ironsource.ql
import com.ironsource.t6
import com.ironsource.`t6$a`
import com.ironsource.u5
import com.ironsource.z6
import com.ironsource.zk
import com.drarilia.megazoomcamera.xzoom.R
import com.skydoves.balloon.radius.RadiusLayout
import com.skydoves.balloon.vectortext.VectorTextView
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView
import compat.ViewAlphaHelper
import crashkeys.CustomKeysStore
import crashreports.CrashReportingHolder
import emoji.EmojiInitializer
import events.EventCallback
import events.EventPayload
import fonts.FontLoadCallback
import fonts.FontLoader
import tuples.OffsetPair
import views.ViewCompatHelper
import widget.ImageTintHelper

import java.util.concurrent.ThreadPoolExecutor

import org.json.JSONObject

// Runs one of several posted calls, chosen by kind, on the three stored values.
class DeferredCall2(val receiver: Any?, val first: Any?, val second: Any?, val kind: Int) : Runnable {

    /**
     * The slot order is fixed by whoever builds the task: each branch reads receiver, first and
     * second positionally, so a constructor call must pair the kind with values of exactly the
     * types cast below.
     */
    override fun run() {
        when (kind) {
            // Kinds 0 to 8 are pure forwarding, and the three values are passed in the same order
            // they were stored.
            0 -> E0_2.a(receiver as E0_2, first as EventPayload, second as EventCallback)
            // Here the receiver slot carries a String rather than an instance of the called class.
            1 -> Lb.c(receiver as String, first as Map<String, Any>, second as Qb)
            2 -> N7.a(receiver as N7, first as T7, second as ViewGroup)
            // The slot order differs from the neighbouring kinds: the b2 value travels in first
            // and a V1_2 value in receiver, and they are passed to b2.a in that order.
            3 -> b2.a(receiver as V1_2, first as b2, second as Handler)
            4 -> ea.a(receiver as ea, first as h6, second as JSONObject)
            5 -> hd.a(receiver as AdConfig.WebAssetCacheConfig, first as hd, second as Context)
            6 -> rc.a(receiver as E0_2, first as rc, second as InMobiAdRequestStatus)
            7 -> uc.b(receiver as InMobiUnifiedIdInterface, first as JSONObject, second as Error)
            8 -> w5.a(receiver as w5, first as ya, second as Context)
            // For kind 9, receiver is the emoji initializer, first is the d_2 that is told about
            // failures, and second is the executor the font loader will use.
            9 -> {
                val r = receiver as EmojiInitializer
                val f = first as d_2
                val e = second as ThreadPoolExecutor
                try {
                    // A null result becomes a RuntimeException inside the try, so the
                    // missing-provider case takes the same failure path as any other error below.
                    val family = c_2.c(r.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    // The executor is assigned while holding the loader's lock, and before load is
                    // called, so code synchronizing on that lock sees the executor set.
                    synchronized((family.loader as FontLoader).lock) {
                        (family.loader as FontLoader).executor = e
                    }
                    (family.loader as FontLoader).load(FontLoadCallback(f, e))
                } catch (t: Throwable) {
                    // Any Throwable from the lookup, the casts or the load call is reported
                    // through f.l, and the executor is shut down because nothing will run on it
                    // after this failure.
                    f.l(t)
                    e.shutdown()
                }
            }

            // For kind 10, receiver is the crash-reporting holder, first is the key and second is
            // the value.
            10 -> {
                val key = first as String
                val value = second as String
                val core = (receiver as CrashReportingHolder).core
                // setKey can throw IllegalArgumentException, and only that exception is handled
                // here; anything else propagates out of run.
                try {
                    (core.metadata.customKeys as CustomKeysStore).setKey(key, value)
                } catch (e: IllegalArgumentException) {
                    val context = core.context
                    // Debuggable apps get the exception instead of a log line.
                    if (context != null && (2 and context.applicationInfo.flags) != 0) {
                        throw e
                    }
                    // When the app is not debuggable, or there is no context, the exception is
                    // swallowed and the key is not stored, so the task finishes normally.
                    Log.e(
                        "FirebaseCrashlytics",
                        "Attempting to set custom attribute with null key, ignoring.",
                        null
                    )
                }
            }

            // Kind 11 places the balloon's arrow; first is the anchor view and second is the
            // ImageView whose visibility is set at the end. Kind 12 posts it on the rounded layout
            // so the positions it reads come from a completed layout pass.
            11 -> {
                val r = receiver as BalloonWindow;
                val b = r.config
                // With ALIGN_FIXED the configured side is kept unchanged; every other alignment
                // may flip the side based on where the popup actually landed.
                if (b.arrowAlignment != ArrowAlignment.ALIGN_FIXED) {
                    val anchorRect = Rect()
                    val anchor = first as View
                    anchor.getGlobalVisibleRect(anchorRect)
                    // Calculate the relative popup position from the anchor.
                    val location = intArrayOf(0, 0)
                    // location receives the popup content's top-left in screen coordinates, which
                    // is compared against the anchor's visible rectangle.
                    r.bodyWindow.contentView.getLocationOnScreen(location)
                    // Invert the arrow side if it is opposite to the balloon.
                    if (b.arrowSide == ArrowSide.TOP && location[1] < anchorRect.bottom) {
                        b.arrowSide = ArrowSide.BOTTOM
                    } else if (b.arrowSide == ArrowSide.BOTTOM && location[1] > anchorRect.top) {
                        b.arrowSide = ArrowSide.TOP
                    }
                    // Horizontal flips only fire for START or END, so a side that was just flipped
                    // vertically is never flipped a second time.
                    if (b.arrowSide == ArrowSide.START && location[0] < anchorRect.right) {
                        b.arrowSide = ArrowSide.END
                    } else if (b.arrowSide == ArrowSide.END && location[0] > anchorRect.left) {
                        b.arrowSide = ArrowSide.START
                    }
                    // The flip changes b.arrowSide in the shared config, so the layout is
                    // refreshed before the arrow is placed from that value.
                    r.updateLayout()
                }
                val anchor = first as View
                val contentView = r.binding
                val arrowView = contentView.arrow as ImageView
                var arrowSide = b.arrowSide
                val radiusLayout_balloon =
                    contentView.radiusLayout as RadiusLayout

                // RTL layouts mirror start and end.
                if (b.isRtlLayout) {
                    // Only the local arrowSide is mirrored; b.arrowSide keeps the logical side, so
                    // the next run mirrors again from the same starting point.
                    when (arrowSide) {
                        ArrowSide.END -> arrowSide = ArrowSide.START
                        ArrowSide.START -> arrowSide = ArrowSide.END
                        else -> {}
                    }
                }

                // Each side rotates the arrow image to point outward and sets its position from
                // the rounded layout's edge, with the ±1 making it overlap that edge by one pixel.
                when (arrowSide) {
                    ArrowSide.START -> {
                        arrowView.rotation = -90f
                        // Example: with the layout at x=40 and arrowSize=24, the arrow's x is
                        // 40-24+1=17, so its right edge at 41 reaches one pixel into the layout.
                        arrowView.x = radiusLayout_balloon.x - b.arrowSize + 1
                        // Along the side, the cross-axis position comes from the balloon window's
                        // arrowY for this anchor; the TOP and BOTTOM cases use arrowX instead.
                        arrowView.y = r.arrowY(anchor)
                        // refreshArrow is called only on API 23 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ViewCompatHelper.refreshArrow(arrowView)
                        }
                    }

                    ArrowSide.TOP -> {
                        arrowView.rotation = 0f
                        arrowView.x = r.arrowX(anchor)
                        arrowView.y = radiusLayout_balloon.y - b.arrowSize + 1
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ViewCompatHelper.refreshArrow(arrowView)
                        }
                    }

                    ArrowSide.END -> {
                        arrowView.rotation = 90f
                        // Example: with the layout at x=40 and width 200, the arrow starts at 239,
                        // one pixel inside the layout's right edge at 240.
                        arrowView.x =
                            radiusLayout_balloon.x + radiusLayout_balloon.width - 1
                        arrowView.y = r.arrowY(anchor)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ViewCompatHelper.refreshArrow(arrowView)
                        }
                    }

                    ArrowSide.BOTTOM -> {
                        arrowView.rotation = 180f
                        arrowView.x = r.arrowX(anchor)
                        arrowView.y = radiusLayout_balloon.y + radiusLayout_balloon.height - 1
                        // Only the bottom arrow has its elevation cleared.
                        ViewAlphaHelper.setElevation(arrowView, 0f)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ViewCompatHelper.refreshArrow(arrowView)
                        }
                    }
                }
                // Visibility is applied last, after rotation and position, and comes from the
                // config flag alone, whichever side was chosen.
                val isArrowVisible =
                    second as ImageView

                // update arrow visibility after positioning.
                isArrowVisible.visibility = if (b.isArrowVisible) View.VISIBLE else View.GONE
            }

            // Kind 12 shows the balloon: receiver is the balloon window, first is the anchor view,
            // and second is the AnchorInfo holding the placement, alignment and offsets.
            12 -> {
                val r = receiver as BalloonWindow
                val anchor = first as View
                // When canShowOn rejects the anchor, the whole branch is skipped and isShowing is
                // left as it was.
                if (r.canShowOn(anchor)) {
                    r.isShowing = true

                    val anchorInfo = second as AnchorInfo
                    // An autoDismissDuration of -1 disables auto-dismiss; any other value
                    // schedules the dismiss runnable after that many milliseconds.
                    if (r.config.autoDismissDuration != -1L) {
                        r.handler.value.postDelayed(r.autoDismissRunnable.value, r.config.autoDismissDuration)
                    }

                    val b = r.config
                    val contentView = r.binding
                    val textView = contentView.textView as VectorTextView
                    val radiusLayout_balloon: View = contentView.radiusLayout as RadiusLayout
                    // Text layout is applied and the body wrapper is measured with UNSPECIFIED
                    // specs before the popup's width and height are read from balloonWidth and
                    // balloonHeight.
                    r.applyTextLayout(textView, radiusLayout_balloon)
                    val floatLayout_bodyWrapper = contentView.bodyWrapper as FrameLayout
                    floatLayout_bodyWrapper.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED
                    )
                    val popup = r.bodyWindow
                    popup.width = r.balloonWidth()
                    popup.height = r.balloonHeight()
                    val textView_text = contentView.textView as VectorTextView
                    textView_text.layoutParams =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    val arrowSize = b.arrowSize
                    val arrow = contentView.arrow as ImageView
                    // The arrow is given a square arrowSize layout and zero padding before kind 11
                    // positions it by that same size.
                    arrow.layoutParams = FrameLayout.LayoutParams(arrowSize, arrowSize)
                    arrow.alpha = b.arrowAlpha
                    arrow.setPadding(0, 0, 0, 0)
                    // Integer.MIN_VALUE marks an arrow colour that was never set, in which case
                    // the arrow is tinted with the balloon's background colour instead.
                    if (b.arrowColor != Integer.MIN_VALUE) {
                        ImageTintHelper.setTint(
                            arrow,
                            ColorStateList.valueOf(r.config.arrowColor)
                        )
                    } else {
                        ImageTintHelper.setTint(
                            arrow,
                            ColorStateList.valueOf(r.config.backgroundColor)
                        )
                    }
                    arrow.outlineProvider = ViewOutlineProvider.BOUNDS
                    // The arrow is placed in a task posted on the rounded layout, so it runs only
                    // after this layout has its final position; the arrow goes in the second slot
                    // so kind 11 can set its visibility.
                    radiusLayout_balloon.post(
                        DeferredCall2(
                            r,
                            first,
                            arrow,
                            11
                        )
                    )
                    r.updateLayout()
                    val balloonWindow = r.overlayWindow
                    val animationStyle = b.animationStyle

                    // Integer.MIN_VALUE means no explicit overlay style was set: FADE picks the
                    // fade style and every other overlay animation falls back to the normal style.
                    if (b.overlayAnimationStyle == Integer.MIN_VALUE) {
                        when (b.overlayAnimation) {
                            BalloonAnimation.FADE -> balloonWindow.setAnimationStyle(R.style.Balloon_Fade_Anim)
                            else -> balloonWindow.setAnimationStyle(R.style.Balloon_Normal_Anim)
                        }
                    } else {
                        balloonWindow.setAnimationStyle(b.overlayAnimationStyle)
                    }
                    // The popup's own animation follows the same rule: a set style is used as is,
                    // otherwise one is chosen from balloonAnimation.
                    if (animationStyle == Integer.MIN_VALUE) {
                        when (b.balloonAnimation) {
                            BalloonAnimationStyle.NONE -> popup.setAnimationStyle(R.style.Balloon_None_Anim)
                            BalloonAnimationStyle.ELASTIC -> popup.setAnimationStyle(R.style.Balloon_Elastic_Anim)
                            BalloonAnimationStyle.FADE -> popup.setAnimationStyle(R.style.Balloon_Fade_Anim)
                            // The circular reveal hides the content, then a posted
                            // ContentVisibilityTask receives the content view and
                            // circularDuration, while the window itself gets the normal dispose
                            // style.
                            BalloonAnimationStyle.CIRCULAR -> {
                                val popupContent = popup.contentView
                                popupContent.visibility = View.INVISIBLE
                                popupContent.post(
                                    ContentVisibilityTask(
                                        popupContent,
                                        b.circularDuration,
                                        0
                                    )
                                )
                                popup.setAnimationStyle(R.style.Balloon_Normal_Dispose_Anim)
                            }
                            BalloonAnimationStyle.OVERSHOOT -> popup.setAnimationStyle(R.style.Balloon_Overshoot_Anim)
                        }
                    } else {
                        // custom animationStyle by user.
                        popup.setAnimationStyle(animationStyle)
                    }
                    (contentView.balloonContent as FrameLayout).post(BalloonTask(r, 1))

                    // showAsDropDown places the popup's top-left at the anchor's bottom-left, so
                    // every offset below is measured from that corner.
                    val place = anchorInfo.placement
                    // Only x offsets are multiplied by rtlFactor, which mirrors horizontal
                    // placement while leaving vertical offsets unchanged.
                    val arrowOrientationRules = b.rtlFactor
                    val gravity = anchorInfo.align
                    val anchorView = anchorInfo.anchor
                    val yOff = anchorInfo.yOffset
                    val xOff = anchorInfo.xOffset

                    // ALIGNMENT puts the balloon beside the anchor. Example with TOP, an anchor
                    // height of 100, a balloon height of 60 and yOff 0: y = -(100+60) = -160, so
                    // the balloon's bottom edge meets the anchor's top. BOTTOM keeps y = yOff, so
                    // the balloon starts at the anchor's bottom.
                    val offsetPair = when (place) {
                        BalloonPlacement.ALIGNMENT -> {
                            val xGravity = d_2.p(anchorView.measuredWidth * 0.5f)
                            val yGravity = d_2.p(anchorView.measuredHeight * 0.5f)
                            val xBalloon = d_2.p(r.balloonWidth() * 0.5f)
                            val yBalloon = d_2.p(r.balloonHeight() * 0.5f)
                            when (gravity) {
                                // START shifts left by the full balloon width, so the balloon's
                                // right edge meets the anchor's left edge, and it is centred
                                // vertically using half-heights from d_2.p.
                                BalloonAlign.START -> OffsetPair(
                                    (-r.balloonWidth() + xOff) * arrowOrientationRules,
                                    -(yBalloon + yGravity) + yOff
                                )
                                BalloonAlign.END -> OffsetPair(
                                    (anchorView.measuredWidth + xOff) * arrowOrientationRules,
                                    -(yBalloon + yGravity) + yOff
                                )
                                BalloonAlign.TOP -> {
                                    val xPos = (xGravity - xBalloon + xOff) * arrowOrientationRules
                                    val balloonHeight = r.balloonHeight()
                                    OffsetPair(
                                        xPos,
                                        -(anchorView.measuredHeight + balloonHeight) + yOff
                                    )
                                }
                                BalloonAlign.BOTTOM -> OffsetPair(
                                    (xGravity - xBalloon + xOff) * arrowOrientationRules,
                                    yOff
                                )
                            }
                        }
                        // DROPDOWN uses the raw offsets and applies no rtlFactor.
                        BalloonPlacement.DROPDOWN -> OffsetPair(xOff, yOff)
                        // CENTER measures from the anchor's centre instead of its edges. For
                        // example, END sets x to half the anchor width, so the balloon's left edge
                        // sits on the anchor's vertical centre line. TOP lifts the balloon by its
                        // full height plus half the anchor height, so its bottom edge sits on the
                        // anchor's horizontal midline.
                        BalloonPlacement.CENTER -> {
                            val xGravity = d_2.p(anchorView.measuredWidth * 0.5f)
                            val yGravity = d_2.p(anchorView.measuredHeight * 0.5f)
                            val xBalloon = d_2.p(r.balloonWidth() * 0.5f)
                            val yBalloon = d_2.p(r.balloonHeight() * 0.5f)
                            when (gravity) {
                                BalloonAlign.START -> OffsetPair(
                                    (xGravity - r.balloonWidth() + xOff) * arrowOrientationRules,
                                    -yBalloon - yGravity + yOff
                                )
                                BalloonAlign.END -> OffsetPair(
                                    (xGravity + xOff) * arrowOrientationRules,
                                    -yBalloon - yGravity + yOff
                                )
                                BalloonAlign.TOP -> {
                                    val xPos = (xGravity - xBalloon + xOff) * arrowOrientationRules
                                    OffsetPair(
                                        xPos,
                                        -(r.balloonHeight() + yGravity) + yOff
                                    )
                                }
                                BalloonAlign.BOTTOM -> OffsetPair(
                                    (xGravity - xBalloon + xOff) * arrowOrientationRules,
                                    -yGravity + yOff
                                )
                            }
                        }
                    }
                    // The pair's components are cast to Number and truncated with toInt, because
                    // showAsDropDown takes whole-pixel offsets.
                    popup.showAsDropDown(
                        anchor,
                        (offsetPair.x as Number).toInt(),
                        (offsetPair.y as Number).toInt()
                    )
                }
            }

            // Kinds 13 to 24 go back to plain forwarding, with the three values passed in the
            // stored order.
            13 -> a5.b(
                receiver as a5,
                first as ImpressionDataListener,
                second as ImpressionData
            )

            14 -> an.P(
                receiver as an,
                first as AdapterNativeAdData,
                second as AdapterNativeAdViewBinder
            )

            15 -> cl.y(receiver as cl, first as Activity, second as String)
            // The static method belongs to a nested class, while the receiver slot holds the outer
            // n4_2 value.
            16 -> `n4_2$c`.b(receiver as n4_2, first as String, second as n4_2.d_2)
            17 -> pj.d(
                receiver as InitRequest,
                first as Context,
                second as InitListener
            )

            18 -> ql.d(
                receiver as Context,
                first as LevelPlayInitRequest,
                second as LevelPlayInitListener
            )

            19 -> `t6$a`.h(receiver as t6, first as View, second as View)
            20 -> u5.J(receiver as u5, first as View, second as FrameLayout.LayoutParams)
            21 -> z6.b(receiver as z6, first as mj, second as qg)
            22 -> zk.p(receiver as zk, first as LevelPlayAdInfo, second as LevelPlayAdError)
            23 -> LoadOperationState.b(
                receiver as LoadOperationState,
                first as UnityAds.UnityAdsLoadError,
                second as String
            )

            24 -> SdkProperties.a(
                receiver as IUnityAdsInitializationListener,
                first as UnityAds.UnityAdsInitializationError,
                second as String
            )

            else -> WebView.a(
                receiver as WebView,
                first as String,
                second as ValueCallback<String>
            )
        }
    }
}

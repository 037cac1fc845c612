package app.ui.listeners

import app.animation.ZoomUpdateListener
import app.tasks.PostedTask
import app.tooltip.AnchorInfo
import app.tooltip.BalloonWindow
import app.tooltip.PopupAlignment

import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateInterpolator

import com.drarilia.megazoomcamera.xzoom.R
import com.drarilia.megazoomcamera.xzoom.activities.MainActivity
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity

import config.ProductIds

import kotlin.math.max
import kotlin.math.min

/**
 * One listener backs several buttons, and action selects the behaviour. 0 and 1 step zoom by 0.5,
 * 2 and 3 switch cameras, 4 cycles camera type, 5 opens a gallery, 6 animates back to 1.0, and
 * anything else opens settings.
 */
class ZoomClickListener : View.OnClickListener {
    @JvmField
    val action: Int

    @JvmField
    val activity: MainActivity

    constructor(activity: MainActivity, action: Int) : super() {
        this.activity = activity
        this.action = action
    }

    override fun onClick(v: View) {

        val activity = activity
        when (action) {
            0 -> {
                // Zoom steps only when zoomState is 3 or 6, nothing is busy and no zoom animation
                // is running. Otherwise a press would fight the reset animation.
                if ((activity.zoomState == 6 || activity.zoomState == 3) && !activity.isBusy && (activity.zoomAnimator == null || !activity.zoomAnimator!!.isRunning)) {
                    val currentZoom = activity.zoomLevel
                    // The level is clamped at 1.0, so 1.3 becomes 1.0. At 1.0 the level stays the
                    // same and applyZoom is skipped.
                    activity.zoomLevel = max(1.0f, (currentZoom - 0.5f))
                    if (currentZoom != activity.zoomLevel) activity.applyZoom()
                }
            }

            1 -> {
                if ((activity.zoomState == 6 || activity.zoomState == 3) && !activity.isBusy && (activity.zoomAnimator == null || !activity.zoomAnimator!!.isRunning)) {
                    val currentZoom = activity.zoomLevel
                    // The level is clamped at maxZoom. With maxZoom 8, a level of 7.8 becomes 8.
                    activity.zoomLevel = min(activity.maxZoom, (currentZoom + 0.5f))
                    if (currentZoom != activity.zoomLevel) activity.applyZoom()

                    // The zoom tip appears once, after passing half of maxZoom (above 4 when
                    // maxZoom is 8). The flag is set and persisted first, so later presses skip
                    // it.
                    if (activity.zoomLevel > activity.maxZoom * 0.5f && activity.zoomTipShown == false) {
                        activity.zoomTipShown = true
                        activity.settings!!.putBoolean("MegaZoomCamera.zoomtip", true)
                        val balloon: BalloonWindow = activity.balloonWindow
                        val anchorInfo = AnchorInfo(
                            activity.zoomTipAnchor,
                            PopupAlignment.TOP,
                            0,
                            0
                        )
                        val anchorView: View = anchorInfo.anchor
                        if (balloon.canShowOn(anchorView)) {
                            // Showing is posted to the anchor view, so it runs after this click
                            // returns.
                            anchorView.post(PostedTask(balloon, anchorView, anchorInfo, 12))
                        }
                    }

                    // The protip needs exact equality with maxZoom, which the clamp above yields
                    // on the last step. It also stays hidden once suppressed or already shown.
                    if (activity.zoomLevel == activity.maxZoom && (activity.protipSuppressed == false) && activity.protipShown == false) {
                        activity.protipShown = true
                        val balloon: BalloonWindow = activity.protipWindow
                        val anchorInfo = AnchorInfo(
                            activity.protipAnchor,
                            PopupAlignment.BOTTOM,
                            0,
                            0
                        )
                        val anchorView: View = anchorInfo.anchor
                        if (balloon.canShowOn(anchorView)) {
                            anchorView.post(PostedTask(balloon, anchorView, anchorInfo, 12))
                        }
                        activity.settings!!.putBoolean("MegaZoomCamera.protip", true)
                    }
                }
            }

            2 -> {
                activity.switchCameraNext()
            }

            3 -> {
                activity.switchCameraPrevious()
            }

            4 -> { // cycle camera type
                if ((activity.zoomState == 6 || activity.zoomState == 3) && !activity.isBusy) {
                    val order = ProductIds.cameraOrder
                    // currentIdx stays -1 if the current type is missing from the order.
                    var currentIdx: Int = -1
                    for (i in order.indices) {
                        if (order[i] == activity.cameraSelection!!.type) {
                            currentIdx = i
                            break
                        }
                    }
                    val len: Int = order.size
                    // Offsets 1 to len-1 wrap around and never retry the current entry. With len 3
                    // and current index 2, the tries are index 0 and then 1.
                    for (offset in 1 until len) {
                        val idx: Int = ((currentIdx + offset) % len)
                        val type: Int = order[idx]
                        // Type 1 maps to back, 0 to front and 2 to external. The first one
                        // available is applied, and the loop returns.
                        if (type == 0) {
                            val front = activity.frontCameraInfo
                            if (front != null) {
                                activity.applyCamera(front)
                                return
                            }
                        }
                        if (type == 1) {
                            val back = activity.backCameraInfo
                            if (back != null) {
                                activity.applyCamera(back)
                                return
                            }
                        }
                        if (type == 2) {
                            val external = activity.externalCameraInfo
                            if (external != null) {
                                activity.applyCamera(external)
                                return
                            }
                        }
                    }
                }
            }

            // The gallery selector is tried first. If starting it throws, a generic image view
            // intent is tried, and a second failure is ignored.
            5 -> {
                try {
                    var mi: Intent = Intent.makeMainSelectorActivity(
                        Intent.ACTION_MAIN,
                        Intent.CATEGORY_APP_GALLERY
                    )
                    activity.startActivity(mi)
                } catch (e: Exception) {
                    try {
                        var mi: Intent = Intent(Intent.ACTION_VIEW)
                        mi.setType("image/*")
                        activity.startActivity(mi)
                    } catch (e: Exception) {
                    }
                }
            }

            6 -> { // animate zoom out
                // The reset runs only when zoomed in, in state 3 or 6, with no animation running.
                if ((activity.zoomState == 3 || activity.zoomState == 6) && activity.zoomLevel != 1.0f && (activity.zoomAnimator == null || !activity.zoomAnimator!!.isRunning)) {
                    // remember when the reset animation started
                    activity.lastZoomTime = System.currentTimeMillis()
                    //animate zoom back to 1.0
                    activity.zoomAnimator = ValueAnimator.ofFloat(
                        activity.zoomLevel,
                        1.0f
                    )
                    // The animation runs 250 ms from the current level down to 1.0, accelerating.
                    // ZoomUpdateListener receives each frame.
                    activity.zoomAnimator!!.setDuration(250)
                    activity.zoomAnimator!!.setInterpolator(AccelerateInterpolator())
                    activity.zoomAnimator!!.addUpdateListener(ZoomUpdateListener(activity))
                    activity.zoomAnimator!!.start()
                }
            }

            else -> {
                // The camera id is passed under cameraID.settings, and request code 256 identifies
                // the returning result.
                val intent: Intent = Intent(activity, SettingsActivity::class.java)
                intent.putExtra("cameraID.settings", activity.cameraSelection!!.id)
                activity.startActivityForResult(intent, 256)
                activity.overridePendingTransition(
                    R.anim.animation_slide_in_right,
                    R.anim.animation_slide_out_left
                )
            }
        }
    }
}

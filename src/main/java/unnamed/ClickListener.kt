package unnamed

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
 * 2 takes a photo, 3 starts or stops a video, 4 cycles camera type, 5 opens a gallery, 6 animates
 * back to 1.0, and anything else opens settings.
 */
class ClickListener : View.OnClickListener {
    @JvmField
    val action: Int

    @JvmField
    val activity: MainActivity

    constructor(activity: MainActivity, action: Int) : super() {
        this.activity = activity
        this.action = action
    }

    override fun onClick(v: View?) {

        val activity = activity
        when (action) {
            0 -> {
                // Zoom steps only when cameraState is 3 or 7, no switch runs and no zoom animation
                // is running. Otherwise a press would fight the reset animation.
                if ((activity.cameraState == 7 || activity.cameraState == 3) && !activity.isSwitchingCamera && (activity.zoomAnimator == null || !activity.zoomAnimator!!.isRunning)) {
                    val currentZoom = activity.zoomFactor
                    // The level is clamped at 1.0, so 1.3 becomes 1.0. At 1.0 the level stays the
                    // same and applyZoom is skipped.
                    activity.zoomFactor = max(1.0f, (currentZoom - 0.5f))
                    if (currentZoom != activity.zoomFactor) activity.applyZoom()
                }
            }

            1 -> {
                if ((activity.cameraState == 7 || activity.cameraState == 3) && !activity.isSwitchingCamera && (activity.zoomAnimator == null || !activity.zoomAnimator!!.isRunning)) {
                    val currentZoom = activity.zoomFactor
                    // The level is clamped at maxZoom. With maxZoom 8, a level of 7.8 becomes 8.
                    activity.zoomFactor = min(activity.maxZoom, (currentZoom + 0.5f))
                    if (currentZoom != activity.zoomFactor) activity.applyZoom()

                    // The zoom tip appears once, after passing half of maxZoom (above 4 when
                    // maxZoom is 8). The flag is set and persisted first, so later presses skip
                    // it.
                    if (activity.zoomFactor > activity.maxZoom * 0.5f && activity.isZoomTipShown == false) {
                        activity.isZoomTipShown = true
                        activity.preferences!!.putBoolean("MegaZoomCamera.zoomtip", true)
                        activity.zoomTooltip.showAlignTop(activity.zoomValueText)
                    }

                    // The protip needs exact equality with maxZoom, which the clamp above yields
                    // on the last step. It also stays hidden for pro users or once already shown.
                    if (activity.zoomFactor == activity.maxZoom && (activity.isProVersion == false) && activity.isProTipShown == false) {
                        activity.isProTipShown = true
                        activity.proTooltip.showAlignBottom(activity.proButton)
                        activity.preferences!!.putBoolean("MegaZoomCamera.protip", true)
                    }
                }
            }

            2 -> {
                activity.takePhoto()
            }

            3 -> {
                activity.toggleRecording()
            }

            4 -> { // cycle camera type
                if ((activity.cameraState == 7 || activity.cameraState == 3) && !activity.isSwitchingCamera) {
                    val order = ProductIds.cameraOrder
                    // currentIdx stays -1 if the current type is missing from the order.
                    var currentIdx: Int = -1
                    for (i in order.indices) {
                        if (order[i] == activity.currentCamera!!.facing) {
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
                            val front = activity.frontCamera
                            if (front != null) {
                                activity.switchToCamera(front)
                                return
                            }
                        }
                        if (type == 1) {
                            val back = activity.backCamera
                            if (back != null) {
                                activity.switchToCamera(back)
                                return
                            }
                        }
                        if (type == 2) {
                            val external = activity.externalCamera
                            if (external != null) {
                                activity.switchToCamera(external)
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
                // The reset runs only when zoomed in, in state 3 or 7, with no animation running.
                if ((activity.cameraState == 3 || activity.cameraState == 7) && activity.zoomFactor != 1.0f && (activity.zoomAnimator == null || !activity.zoomAnimator!!.isRunning)) {
                    // remember when the reset animation started
                    activity.lastZoomAnimationTime = System.currentTimeMillis()
                    //animate zoom back to 1.0
                    activity.zoomAnimator = ValueAnimator.ofFloat(
                        activity.zoomFactor,
                        1.0f
                    )
                    // The animation runs 250 ms from the current level down to 1.0, accelerating.
                    // ViewUpdateListener receives each frame.
                    activity.zoomAnimator!!.setDuration(250)
                    activity.zoomAnimator!!.setInterpolator(AccelerateInterpolator())
                    activity.zoomAnimator!!.addUpdateListener(ViewUpdateListener(activity, 2))
                    activity.zoomAnimator!!.start()
                }
            }

            else -> {
                // The camera id is passed under cameraID.settings, and request code 256 identifies
                // the returning result.
                val intent: Intent = Intent(activity, SettingsActivity::class.java)
                intent.putExtra("cameraID.settings", activity.currentCamera!!.cameraId)
                activity.startActivityForResult(intent, 256)
                activity.overridePendingTransition(
                    R.anim.animation_slide_in_right,
                    R.anim.animation_slide_out_left
                )
            }
        }
    }
}

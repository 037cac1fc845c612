/*
 * Reacts to layout passes of whichever view tree the listener is registered on. For the camera
 * screen it reads the measured root and preview sizes and derives the bottom and top bar heights
 * from dimension ratios. It then grows the bar backgrounds or shifts the preview to fit, sizes the
 * buttons, labels and thumbnail area, fades in hidden controls and builds the zoom tooltip. For
 * popups it dismisses them once their anchor is gone or hidden, and otherwise refreshes or
 * repositions them.
 */
package app.ui.listeners;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

import menu.ListPopup;
import menu.ListPopupItem;
import menu.PopupWindow2;

import unnamed.PhotoPreview;

import widget.ListPopupMenu;
import widget.MenuPopup;
import widget.SpinnerView;

import np.NPFog;

/**
 * One layout listener shared by several screens. The mode picks the branch and the type the target
 * is cast to, so a mismatched pair throws ClassCastException. Mode 4 sizes the camera screen,
 * modes 1 and 2 keep popups tied to their anchor, mode 3 opens a spinner popup once, and any other
 * mode places a MenuPopup.
 */
public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Cast to MainActivity, ListPopup, PopupWindow2, SpinnerView or MenuPopup, depending on mode.
     */
    public final Object target;
    // Selects which kind of target this listener serves.
    public final int mode;

    public GlobalLayoutHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        float f;
        float f2;
        switch (this.mode) {
            case 4: {
                MainActivity activity = (MainActivity) this.target;
                // Until the preview reports aspectRatioApplied, the listener stays registered and
                // this branch runs again on the next layout pass.
                if (activity.previewSurfaceView.aspectRatioApplied) {
                    View viewById = activity.findViewById(R.id.root_view);
                    // Removed before any layout params change. Each setLayoutParams below requests
                    // another layout pass, which would otherwise run this branch again.
                    viewById.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewById = activity.findViewById(R.id.root_view);
                    int measuredWidth = viewById.getMeasuredWidth();
                    int measuredHeight = viewById.getMeasuredHeight();
                    viewById = activity.previewSurfaceView;
                    int measuredWidth2 = viewById.getMeasuredWidth();
                    viewById = activity.previewSurfaceView;
                    int measuredHeight2 = viewById.getMeasuredHeight();
                    // If any measured size is still zero, no view is resized, but the tooltip
                    // below is built all the same.
                    if (measuredHeight > 0 && measuredWidth > 0 && measuredHeight2 > 0 && measuredWidth2 > 0) {
                        TypedValue typedValue2 = new TypedValue();
                        activity.getResources().getValue(R.dimen.view_camera_bottom_butons_bck_h_ratio, typedValue2, true);
                        f = (float) measuredHeight;
                        // The minimum bottom bar height, as a fraction of the root height. With a
                        // 2400 px root and a ratio of, say, 0.25, it is 600.
                        int originalBottomMargin = (int) (typedValue2.getFloat() * f);
                        // i is the height the preview leaves uncovered and i2 is half of it. For a
                        // 1440 px preview in a 2400 px root, i is 960 and i2 is 480.
                        int i = measuredHeight - measuredHeight2;
                        int i2 = i / 2;
                        // When the gap is taller than the bar, the bottom background grows to fill
                        // it (280 px of a 2000 px root).
                        if (i2 > originalBottomMargin) {
                            viewById = activity.findViewById(R.id.camera_bottom_bck);
                            ViewGroup.MarginLayoutParams weightedLayoutParams5 = (ViewGroup.MarginLayoutParams) viewById.getLayoutParams();
                            weightedLayoutParams5.height = i2;
                            viewById.setLayoutParams(weightedLayoutParams5);
                        }
                        // The bar height is the larger of i2 and the minimum (600 in the example).
                        // The photo button takes its ratio of that height, and the rest is split
                        // evenly into top and bottom margins.
                        int max = Math.max(i2, originalBottomMargin);
                        activity.getResources().getValue(R.dimen.view_camera_bottom_butons_h_ratio, typedValue2, true);
                        int bottomButtonsHeight = (int) (typedValue2.getFloat() * ((float) max));
                        int bottomButtonsMargin = (max - bottomButtonsHeight) / 2;
                        ViewGroup.MarginLayoutParams weightedLayoutParams6 = (ViewGroup.MarginLayoutParams) activity.takePhotoButton.getLayoutParams();
                        weightedLayoutParams6.topMargin = bottomButtonsMargin;
                        weightedLayoutParams6.bottomMargin = bottomButtonsMargin;
                        activity.takePhotoButton.setLayoutParams(weightedLayoutParams6);
                        activity.getResources().getValue(R.dimen.view_camera_bottom_switchcamera_h_ratio, typedValue2, true);
                        // The switch-camera button height is a ratio of the photo button height,
                        // not of the bar.
                        int containerBottomHeight = (int) (typedValue2.getFloat() * ((float) bottomButtonsHeight));
                        weightedLayoutParams6 = (ViewGroup.MarginLayoutParams) activity.switchCameraButton.getLayoutParams();
                        weightedLayoutParams6.height = containerBottomHeight;
                        activity.switchCameraButton.setLayoutParams(weightedLayoutParams6);
                        typedValue2 = new TypedValue();
                        activity.getResources().getValue(R.dimen.view_camera_top_butons_bck_h_ratio, typedValue2, true);
                        // The top bar's minimum height, again a fraction of the root height.
                        int topBarHeight = (int) (typedValue2.getFloat() * f);
                        // Roots taller than 16:9 (1.7777778) use the tall ratio: 2400 / 1080 is
                        // about 2.22, so the tall value applies. f2 is only a flag here and is
                        // reused for the tooltip alpha below.
                        f2 = (((float) measuredHeight) / ((float) measuredWidth)) > 1.7777778f ? 1.0f : 0.0f;
                        boolean z = f2 != 0.0f;
                        activity.getResources().getValue(z ? R.dimen.view_camera_top_buttons_h_ratio_tall : R.dimen.view_camera_top_buttons_h_ratio, typedValue2, true);
                        int topButtonsHeight = (int) (typedValue2.getFloat() * ((float) topBarHeight));
                        int topButtonsMargin = (topBarHeight - topButtonsHeight) / 2;
                        // The bottom bar needs more room than the space left below the preview: move the preview up.
                        if (originalBottomMargin > i2) {
                            // containerHeightFinal is the bottom shortfall, and translationYValue
                            // first holds the top gap's slack over the top bar. With a 600 px
                            // minimum, i2 = 480 and a 200 px top bar, the shortfall is 120 and the
                            // slack 280. The else branch then moves the preview up 120 and leaves
                            // a 360 px top gap.
                            int containerHeightFinal = originalBottomMargin - i2;
                            int translationYValue = i2 - topBarHeight;
                            // When the shortfall exceeds the slack, the top gap becomes exactly
                            // the top bar height. If the preview and top bar together still fit in
                            // the root, the shift stays i2 - topBarHeight, which moves the preview
                            // down by topBarHeight - i2 when the gap is smaller than the bar.
                            if (containerHeightFinal > translationYValue) {
                                if (measuredHeight2 + topBarHeight > measuredHeight) {
                                    if (measuredHeight2 < measuredHeight) {
                                        // Here the preview fits the root but not together with the
                                        // top bar, and the shift works out to half the uncovered
                                        // height, downward. A 2300 px preview in a 2400 px root
                                        // moves 50 px down, while a preview as tall as the root is
                                        // not moved.
                                        translationYValue = -((measuredHeight2 / 2) + i - (measuredHeight / 2));
                                        i2 = topBarHeight;
                                    } else {
                                        i2 = topBarHeight;
                                        translationYValue = 0;
                                    }
                                } else {
                                    i2 = topBarHeight;
                                }
                            } else {
                                i2 -= containerHeightFinal;
                                translationYValue = containerHeightFinal;
                            }
                            // The switch overlay gets the same offset, so it stays over the
                            // preview.
                            activity.previewSurfaceView.setTranslationY((float) (-translationYValue));
                            activity.switchAnimationView.setTranslationY((float) (-translationYValue));
                        }
                        int topButtonsTopMargin;
                        // When the top gap exceeds the bar, the top background stretches to fill
                        // the gap. The settings button and the recording labels are then placed at
                        // its bottom edge, each keeping its usual margin below.
                        if (i2 > topBarHeight) {
                            View viewById2 = activity.findViewById(R.id.camera_top_bck);
                            ViewGroup.MarginLayoutParams weightedLayoutParams7 = (ViewGroup.MarginLayoutParams) viewById2.getLayoutParams();
                            weightedLayoutParams7.height = i2;
                            viewById2.setLayoutParams(weightedLayoutParams7);
                            topButtonsTopMargin = (i2 - topButtonsHeight) - topButtonsMargin;
                            ViewGroup.MarginLayoutParams weightedLayoutParams8 = (ViewGroup.MarginLayoutParams) activity.recordingTimePortrait.getLayoutParams();
                            int labelMargin = (topBarHeight - activity.recordingTimePortrait.getMeasuredHeight()) / 2;
                            weightedLayoutParams8.topMargin = (i2 - activity.recordingTimePortrait.getMeasuredHeight()) - labelMargin;
                            weightedLayoutParams8.bottomMargin = labelMargin;
                            activity.recordingTimePortrait.setLayoutParams(weightedLayoutParams8);
                            weightedLayoutParams8 = (ViewGroup.MarginLayoutParams) activity.recordingTimeLandscape.getLayoutParams();
                            // The landscape label's right margin is reduced by half the difference
                            // between its measured width and height, then the label margin is
                            // added.
                            weightedLayoutParams8.rightMargin = ((-(activity.recordingTimeLandscape.getMeasuredWidth() - activity.recordingTimeLandscape.getMeasuredHeight())) / 2) + labelMargin;
                            activity.recordingTimeLandscape.setLayoutParams(weightedLayoutParams8);
                        } else {
                            topButtonsTopMargin = topButtonsMargin;
                        }
                        ViewGroup.MarginLayoutParams weightedLayoutParams9 = (ViewGroup.MarginLayoutParams) activity.settingsButton.getLayoutParams();
                        weightedLayoutParams9.height = topButtonsHeight;
                        weightedLayoutParams9.topMargin = topButtonsTopMargin;
                        weightedLayoutParams9.rightMargin = topButtonsMargin;
                        weightedLayoutParams9.bottomMargin = topButtonsMargin;
                        activity.settingsButton.setLayoutParams(weightedLayoutParams9);
                        ImageView imageView = (ImageView) activity.proButton;
                        weightedLayoutParams9 = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                        weightedLayoutParams9.height = topButtonsHeight;
                        // The pro button keeps at least a fifth of its own width as its right
                        // margin.
                        weightedLayoutParams9.rightMargin = Math.max(topButtonsMargin, imageView.getMeasuredWidth() / 5);
                        imageView.setLayoutParams(weightedLayoutParams9);
                        PhotoPreview thumbnailOverlay = activity.photoPreviewHolder;
                        // The thumbnail area is at least as tall as the top bar, and the thumbnail
                        // size is the bar height minus one margin.
                        i2 = Math.max(i2, topBarHeight);
                        i = topBarHeight - topButtonsMargin;
                        thumbnailOverlay.thumbnailSize = i;
                        thumbnailOverlay.areaHeight = i2;
                        thumbnailOverlay.halfMargin = topButtonsMargin / 2;
                        thumbnailOverlay.margin = topButtonsMargin;
                        // The saved thumbnail is read from the app's files directory only while
                        // the preview has no drawable. A missing file throws
                        // FileNotFoundException, an IOException, and an unreadable one makes
                        // decodeStream return null; either way nothing is shown.
                        if (((ImageView) thumbnailOverlay.previewView).getDrawable() == null) {
                            File file = new File(activity.getFilesDir(), "thumbnail.jpg");
                            Bitmap bitmap = null;
                            FileInputStream fIn = null;
                            try {
                                fIn = new FileInputStream(file);
                                bitmap = BitmapFactory.decodeStream(fIn);
                            } catch (IOException e) {
                            } finally {
                                if (fIn != null) {
                                    try {
                                        fIn.close();
                                    } catch (IOException e2) {
                                    }
                                }
                            }
                            if (bitmap != null) {
                                thumbnailOverlay.showThumbnail(activity, bitmap);
                            }
                        }
                        // Each of the five controls that is INVISIBLE is made visible and faded in
                        // over 350 ms; visible or GONE controls are left alone.
                        View[] arr = new View[]{activity.settingsButton, activity.takePhotoButton, activity.recordVideoButton, activity.switchCameraButton, activity.zoomValueText};
                        for (i = 0; i < 5; i++) {
                            View view = arr[i];
                            if (view.getVisibility() == View.INVISIBLE) {
                                view.setVisibility(View.VISIBLE);
                                ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
                                anim.setDuration(350);
                                anim.start();
                            }
                        }
                    }
                    // Built each time this branch passes the aspect-ratio check, even when sizes
                    // were zero, and only stored on the activity, not shown here.
                    float currentWeight = activity.zoomFactor;
                    Balloon.Builder builder = new Balloon.Builder(activity);
                    // Sizes are given in dp; the builder converts them.
                    builder.setPadding(14);
                    builder.setArrowOrientation(ArrowOrientation.TOP);
                    builder.setArrowPosition(0.5f);
                    builder.setTextSize(18.0f);
                    builder.setCornerRadius(4.0f);
                    f2 = 0.9f;
                    builder.setAlpha(f2);
                    // The zoom factor is truncated for display, so 12.7 shows as 12. The text is a
                    // hidden string: without it the tooltip is empty.
                    builder.setText(String.format(activity.getResources().getText(NPFog.d(2115118180), "").toString(), new Object[]{Integer.valueOf((int) currentWeight)}));
                    // -1 is opaque white (0xFFFFFFFF).
                    builder.setTextColor(-1);
                    builder.setBackgroundColor(Color.parseColor("#7D85E8"));
                    builder.setBalloonAnimation(BalloonAnimation.FADE);
                    // The tooltip dismisses itself 5000 ms after it is shown.
                    builder.setAutoDismissDuration(5000);
                    activity.proTooltip = builder.build();
                }
            }
            break;
            case 1: {
                ListPopup showingPopup = (ListPopup) this.target;
                // Nothing happens while the popup is hidden or empty, or when its first item's
                // menu has ignoreLayout set; only the first item's flag is checked.
                if (showingPopup.isShowing() && !showingPopup.items.isEmpty() && !((ListPopupItem) showingPopup.items.get(0)).menu.ignoreLayout) {
                    View anchorView = showingPopup.anchorView;
                    // An anchor that is missing or no longer shown closes the popup; otherwise
                    // every item's menu refreshes against the new layout.
                    if (anchorView == null || !anchorView.isShown()) {
                        showingPopup.dismiss();
                    } else {
                        Iterator it = showingPopup.items.iterator();
                        while (it.hasNext()) {
                            ((ListPopupItem) it.next()).menu.refresh();
                        }
                    }
                }
            }
            break;
            case 2: {
                PopupWindow2 m2 = (PopupWindow2) this.target;
                // Same rule as mode 1, applied to a popup with a single menu.
                if (m2.isShowing() && !m2.menu.ignoreLayout) {
                    View anchor = m2.anchorView;
                    if (anchor == null || !anchor.isShown()) {
                        m2.dismiss();
                    } else {
                        ListPopupMenu menuWrap = m2.menu;
                        menuWrap.refresh();
                    }
                }
            }
            break;
            case 3: {
                SpinnerView spinnerView = (SpinnerView) this.target;
                // The popup is shown only if it is not already showing, and the listener is then
                // removed so this runs once. A null observer would leave it registered.
                if (!spinnerView.getInternalPopup().isShowing()) {
                    spinnerView.popup.show(spinnerView.getTextDirection(), spinnerView.getTextAlignment());
                }
                ViewTreeObserver vto = spinnerView.getViewTreeObserver();
                if (vto != null) {
                    vto.removeOnGlobalLayoutListener(this);
                }
            }
            break;
            default: {
                MenuPopup menuPopup = (MenuPopup) this.target;
                View anchorView = menuPopup.anchor;
                // getGlobalVisibleRect fills visibleRect and returns false when no part of the
                // anchor is visible. A detached or fully clipped anchor therefore dismisses the
                // menu instead of repositioning it.
                if (anchorView.isAttachedToWindow() && anchorView.getGlobalVisibleRect(menuPopup.visibleRect)) {
                    menuPopup.reposition();
                    menuPopup.show();
                } else {
                    menuPopup.dismiss();
                }
            }
            break;
        }
    }
}

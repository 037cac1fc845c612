/*
 * Runs one adjustment, chosen by mode, once the view tree has been laid out. In mode 0 a menu view
 * whose top edge sits above the menu padding is switched to a weighted height so it fills the
 * remaining space. Any other mode hides a subscription banner that came out shorter than 100 dp.
 * Each path unregisters the listener first, so the check runs on the first global layout after
 * registration only.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.MenuActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

import layout.WeightedLayoutParams;

/** Handles layout fixes for the Menu glass panel and the Subscription banner that need a
 *  post-layout check and adjustment. */
public final class LayoutFixListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AppCompatActivity activity;
    public final View view;
    public final int mode; // 0=MenuGlass, other=SubBanner

    public LayoutFixListener(AppCompatActivity activity, View view, int mode) {
        this.activity = activity;
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onGlobalLayout() {
        switch (mode) {
            case 0: fitMenuGlassToScreen(); break;
            default: hideSubBannerIfTiny(); break;
        }
    }

    private void fitMenuGlassToScreen() {
        // The listener is removed before the layout params change, so the layout pass that
        // setLayoutParams triggers does not run this method again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int stringBottom = view.getTop();
        int padding = ((MenuActivity) activity).getResources().getDimensionPixelSize(R.dimen.menu_global_padding);
        // A top above the padding means the view did not fit. Height 0 with weight 1 lets the
        // weighted layout give it the leftover space instead of its measured height.
        if (stringBottom < padding) {
            WeightedLayoutParams params = (WeightedLayoutParams) view.getLayoutParams();
            params.height = 0;
            params.weight = 1.0F;
            view.setLayoutParams(params);
        }
    }

    private void hideSubBannerIfTiny() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        float scale = ((SubscriptionActivity) activity).getResources().getDisplayMetrics().density;
        // This is 100 dp in pixels: density 2.75 gives 275 px, and the cast drops any fraction.
        int minHeight = (int) (scale * 100.0F);
        if (view.getHeight() < minHeight) {
            // INVISIBLE rather than GONE keeps the banner's space, so the rest of the layout does
            // not shift.
            view.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * One-shot layout listener that removes itself on the first global layout pass, then adjusts the
 * view once its position and size are known. Kind 0 expects a MenuActivity and switches the view
 * to weight-based height when its top sits above the menu padding. Any other kind expects a
 * SubscriptionActivity and hides a view that turns out too short.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.MenuActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

import layout.WeightedLayoutParams;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AppCompatActivity context;
    public final View view;
    public final int kind;

    public LayoutListener(AppCompatActivity context, View view, int kind) {
        this.kind = kind;
        this.context = context;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        int kind = this.kind;
        AppCompatActivity context = this.context;
        View view = this.view;
        switch (kind) {
            case 0:
                ViewTreeObserver vto = view.getViewTreeObserver();
                // Removed first, so later layout passes, including the one setLayoutParams below
                // causes, do not run this again.
                vto.removeOnGlobalLayoutListener(this);

                // The cast throws ClassCastException if kind 0 is paired with another activity.
                int offsetHeightPixels = ((MenuActivity) context).getResources().getDimensionPixelSize(R.dimen.menu_global_padding);
                if (view.getTop() < offsetHeightPixels) {
                    WeightedLayoutParams layoutParams = (WeightedLayoutParams) view.getLayoutParams();
                    // A height of 0 with a weight of 1 hands the view's height over to
                    // weight-based sizing instead of its measured size.
                    layoutParams.height = 0;
                    layoutParams.weight = 1f;
                    view.setLayoutParams(layoutParams);
                }
                break;
            default:
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                viewTreeObserver.removeOnGlobalLayoutListener(this);

                // Hide the view when it is shorter than 100dp
                float density = ((SubscriptionActivity) context).getResources().getDisplayMetrics().density;
                // For example, a density of 2.75 gives 275 px, so a view 274 px tall is hidden.
                // INVISIBLE keeps its space in the layout.
                int minHeightPixels = (int) (density * 100.0F);
                if (view.getHeight() < minHeightPixels) {
                    view.setVisibility(View.INVISIBLE);
                }
        }
    }
}

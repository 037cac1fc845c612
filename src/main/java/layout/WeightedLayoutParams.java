package layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Layout params with a height and a weight, as handed out by WeightedLinearLayout. */
public final class WeightedLayoutParams extends LinearLayout.LayoutParams {
    public WeightedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightedLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}

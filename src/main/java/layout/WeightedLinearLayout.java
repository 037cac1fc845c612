package layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children carry WeightedLayoutParams, so a screen can read and change a
 * child's height and weight after layout.
 */
public class WeightedLinearLayout extends LinearLayout {
    public WeightedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WeightedLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new WeightedLayoutParams(getContext(), attrs);
    }

    @Override
    protected WeightedLayoutParams generateLayoutParams(ViewGroup.LayoutParams source) {
        return new WeightedLayoutParams(source);
    }

    @Override
    protected WeightedLayoutParams generateDefaultLayoutParams() {
        return new WeightedLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof WeightedLayoutParams;
    }
}

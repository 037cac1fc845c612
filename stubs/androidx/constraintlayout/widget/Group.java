// Stand-in for AndroidX ConstraintLayout androidx.constraintlayout.widget.Group: a view that shows
// or hides a set of sibling views together. In a layout it names them in the attribute
// app:constraint_referenced_ids (a comma-separated list of id names, declared as a string attr in
// res/values); whenever its visibility is set, and when it is attached, it gives the same
// visibility to each of those views. It takes no space and draws nothing itself.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

public class Group extends View {

    private String[] referencedIds = new String[0];

    public Group(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("constraint_referenced_ids".equals(attrs.getAttributeName(i))) {
                referencedIds = attrs.getAttributeValue(i).split(",");
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyVisibility();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    private void applyVisibility() {
        ViewParent parent = getParent();
        if (referencedIds == null || !(parent instanceof View)) {
            return;
        }
        for (String name : referencedIds) {
            int id = getResources().getIdentifier(name.trim(), "id", getContext().getPackageName());
            View view = id == 0 ? null : ((View) parent).findViewById(id);
            if (view != null) {
                view.setVisibility(getVisibility());
            }
        }
    }
}

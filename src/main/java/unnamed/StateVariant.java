/*
 * Reads one configuration variant from the XML attributes of the parser's current tag. layoutId
 * starts at -1 and the four width and height bounds start at NaN, and each attribute present
 * overrides its default. When the layout attribute points at a layout resource, a
 * LayoutConstraints is built and loaded from it. The typed array is recycled once every attribute
 * has been read.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;

/**
 * Holds the resource id and the constraint definition for each of the configuration variants for a
 * ConstraintSet.
 */
public final class StateVariant {
    public float heightLessThan;
    public float heightMoreThan;
    public int layoutId;
    public float widthLessThan;
    public float widthMoreThan;

    public StateVariant(Context context, XmlResourceParser parser) {
        this.heightMoreThan = Float.NaN;
        this.heightLessThan = Float.NaN;
        this.widthMoreThan = Float.NaN;
        this.widthLessThan = Float.NaN;
        this.layoutId = -1;
        // The index values 0 to 4 tested below are positions in StyleableAttrs.stateVariant.
        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), StyleableAttrs.stateVariant);
        int count = a.getIndexCount();
        // getIndexCount and getIndex visit only attributes actually set, so absent ones keep NaN
        // or -1.
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == 0) {
                this.layoutId = a.getResourceId(attr, this.layoutId);
                String res = context.getResources().getResourceTypeName(this.layoutId);
                context.getResources().getResourceName(this.layoutId);
                // Only a resource of type "layout" loads constraints; any other type keeps the id
                // without loading anything.
                if ("layout".equals(res)) {
                    LayoutConstraints cSet = new LayoutConstraints();
                    cSet.load(context, this.layoutId);
                }
            } else if (attr == 1) {
                // getDimension returns pixels and falls back to the current value, here NaN.
                this.heightLessThan = a.getDimension(attr, this.heightLessThan);
            } else if (attr == 2) {
                this.heightMoreThan = a.getDimension(attr, this.heightMoreThan);
            } else if (attr == 3) {
                this.widthLessThan = a.getDimension(attr, this.widthLessThan);
            } else if (attr == 4) {
                this.widthMoreThan = a.getDimension(attr, this.widthMoreThan);
            } else {
                // Any other index logs at verbose level and is otherwise skipped.
                Log.v("ConstraintLayoutStates", "Unknown tag");
            }

        }
        // Returns the array for reuse; it must not be read after this.
        a.recycle();
    }
}

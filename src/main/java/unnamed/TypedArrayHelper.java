/*
 * Thin static wrapper that returns the type of the attribute value at an index of a TypedArray.
 */
package unnamed;

import android.content.res.TypedArray;

public abstract class TypedArrayHelper {
    public static int getAttributeType(TypedArray array, int index) {
        return array.getType(index);
    }
}

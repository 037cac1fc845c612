// Stand-in for AndroidX core internal class TypefaceFactory: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.typeface;

import android.content.Context;
import android.graphics.Typeface;

import app.common.FontKey;

public class TypefaceFactory {
    public static final TypefaceFactory instance = new TypefaceFactory();

    public Typeface createTypeface(Context context, FontKey[] keys, int style) {
        return null;
    }
}

// Stand-in for AndroidX EmojiCompat internal class FontLoader: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.fonts;

import android.content.Context;

import app.common.FontKey;

public class FontLoader {
    public final Object lock = new Object();
    public Context context;
    public com.bumptech.glide.d_2 callback;

    public FontKey fetchFont() {
        return null;
    }

    public void cleanUp() {
    }
}

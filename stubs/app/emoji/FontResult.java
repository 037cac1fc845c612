// Stand-in for AndroidX EmojiCompat internal class FontResult: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.emoji;

import android.graphics.Typeface;

public class FontResult {
    public FontResult(Typeface typeface, Object metadata) {
    }
}

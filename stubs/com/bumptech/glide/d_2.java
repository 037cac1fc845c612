// Stand-in for AndroidX EmojiCompat internal callback d_2 (filed under a Glide package name): only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package com.bumptech.glide;

import app.emoji.FontResult;

public interface d_2 {
    void m(FontResult result);

    void l(Throwable throwable);
}

package com.bumptech.glide;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.security.PublicKey;

/**
 * The app's billing public key. No key is held or made here, so it returns null and every
 * purchase signature check fails: no purchase is ever taken as verified.
 */
public final class f_2 {
    private f_2() {
    }

    public static PublicKey g() throws IOException {
        return null;
    }

    /**
     * Stand-in for the emoji metadata read from a downloaded font (the font loader in
     * app/ui/listeners/ActionRunnable.kt): the mapped font is handed on as it is, and the FontResult
     * stand-in keeps it without reading it.
     */
    public static Object n(MappedByteBuffer fontBuffer) {
        return fontBuffer;
    }
}

package com.bumptech.glide;

import java.io.IOException;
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
}

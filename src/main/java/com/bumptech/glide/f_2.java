package com.bumptech.glide;

import android.util.Base64;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * The app's billing public key: the RSA key (X.509, base64) that BillingManager's purchase check
 * names. Each purchase signature is verified against it.
 */
public final class f_2 {
    private static final String BILLING_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy77QvEYzrafEUQD/gfndSS4pxhih27/e4etE4F2SdbUvDSj07iiOj3sTMVpaHE11NHNN2zTdKOuBL7OQpDhkdGAK7C3+FvG0PO3lGYmazeIs4rQ6qvtUiS+AyRnAdnAb8ViI+V1xhCRCeMo5EBP3SntSDSGeOuIEHr/c00+XR13ESdqB7x4SIu8BROGe8rzGeb3kpLSq8LNIg46Qy7/8P5eyBR+xUPgFrDp3/pwi9qzO9OYj1+DXRvEi9ghVwR83tH2DtssgDqKEz8V6EpT7JaVv7JzPc+BFETnaq7mDfd4KwIuQ+fMuVihCpKnbImjWDr638r+kad2cV0ppuloXuQIDAQAB";

    private f_2() {
    }

    /** A key that can't be read is reported as an IOException, which the check counts as unverified. */
    public static PublicKey g() throws IOException {
        try {
            byte[] encoded = Base64.decode(BILLING_KEY, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException(e);
        }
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

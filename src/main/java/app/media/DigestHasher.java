/*
 * Pairs a message digest with one reusable buffer that is created with the object and returned by
 * every getBuffer call.
 */
package app.media;

import java.security.MessageDigest;

import digest.ByteBuffer2;
import digest.DigestProvider;

public final class DigestHasher implements DigestProvider {
    public final ByteBuffer2 buffer = new ByteBuffer2();
    public final MessageDigest digest;

    public DigestHasher(MessageDigest digest) {
        this.digest = digest;
    }

    @Override
    public final ByteBuffer2 getBuffer() {
        return this.buffer;
    }
}

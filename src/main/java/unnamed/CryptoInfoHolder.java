/*
 * Bundles a platform MediaCodec.CryptoInfo with integer and long fields kept alongside it.
 */
package unnamed;

import android.media.MediaCodec;

public final class CryptoInfoHolder {
    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
    public int keyIndex;
    public int mode;
    public long offset;
    public int subSampleCount;
}

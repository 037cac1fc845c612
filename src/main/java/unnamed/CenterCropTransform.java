/*
 * Scales a bitmap until it covers the requested size, crops the overflow evenly on both sides into
 * a pooled bitmap, and writes a fixed identifier into digests. Every instance is equal to every
 * other.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

public final class CenterCropTransform extends BitmapTransform {
    /**
     * Written into the digest as this transform's identity; changing these bytes changes every
     * digest the transform contributes to.
     */
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(CacheKey.CHARSET);

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public final Bitmap transform(BitmapBufferPool pool, Bitmap bitmap, int width, int height) {
        Paint paint = BitmapTransforms.defaultPaint;
        // Already the target size: the input is returned as is and no pooled bitmap is taken.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        float scale;
        float dx = 0.0f;
        float dy = 0.0f;
        Matrix matrix = new Matrix();
        // Compares aspect ratios by cross-multiplying. A relatively wider source is scaled to the
        // target height and shifted to centre it horizontally. For example, 200x100 into 100x100:
        // 20000 > 10000, so scale = 1.0 and dx = (100 - 200) * 0.5 = -50.
        if (bitmap.getWidth() * height > width * bitmap.getHeight()) {
            scale = (float) height / bitmap.getHeight();
            dx = (width - (bitmap.getWidth() * scale)) * 0.5f;
        } else {
            scale = (float) width / bitmap.getWidth();
            dy = (height - (bitmap.getHeight() * scale)) * 0.5f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        // A source without a config is drawn into an ARGB_8888 bitmap.
        Bitmap bitmap2 = pool.getBitmap(width, height, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        bitmap2.setHasAlpha(bitmap.hasAlpha());
        BitmapTransforms.applyMatrix(bitmap, bitmap2, matrix);
        return bitmap2;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof CenterCropTransform;
    }

    @Override
    public final int hashCode() {
        // Constant hash, consistent with equals treating all instances as equal.
        return -599754482;
    }
}

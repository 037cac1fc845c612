/*
 * Pool entry that holds one reusable Bitmap. clear() wipes the bitmap, count, timestamp and pinned
 * flag, and release() hands the entry back to the BitmapPool that created it.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapPoolEntry extends PoolEntry {
    public Bitmap bitmap;
    public final BitmapPool pool;

    public BitmapPoolEntry(BitmapPool pool2) {
        super(1);
        this.pool = pool2;
    }

    @Override
    public final void clear() {
        this.bitmap = null;
        this.count = 0;
        this.timestamp = 0;
        this.pinned = false;
    }

    @Override
    public final void release() {
        this.pool.returnEntry(this);
    }
}

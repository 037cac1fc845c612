/*
 * Load target that requests bitmaps at original size and hands each ready bitmap to a Handler as
 * message what 1, with this target as obj. A cleared load drops the held bitmap, and the other
 * lifecycle and placeholder callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public final class BitmapTarget implements LoadTarget {
    public LoadRequest request;
    public Bitmap resource;
    public final Handler handler;
    public final int index;
    public final long delayMillis;

    public BitmapTarget(Handler handler, int index, long delayMillis) {
        // The constructor checks the fixed Integer.MIN_VALUE sentinel that getSize reports, which
        // the message calls SIZE_ORIGINAL, and throws if the validator rejects it.
        if (!DebugLog.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            Failures.illegalArgument("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + Integer.MIN_VALUE + " and height: " + Integer.MIN_VALUE);
            throw null;
        }
        this.handler = handler;
        this.index = index;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void removeSizeCallback(SizeCallback cb) {
    }

    @Override
    public final void onResourceReady(Object resource) {
        this.resource = (Bitmap) resource;
        Handler handler = this.handler;
        // delayMillis is passed as the message's absolute uptimeMillis delivery time.
        handler.sendMessageAtTime(handler.obtainMessage(1, this), this.delayMillis);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // Dropping the reference when the loader clears the load stops this target from holding
        // the bitmap afterwards.
        this.resource = null;
    }

    @Override
    public final void getSize(SizeCallback cb) {
        // Reports the original-size sentinel for both dimensions, which asks for the bitmap at its
        // source size.
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public final LoadRequest getRequest() {
        return this.request;
    }

    @Override
    public final void setRequest(LoadRequest request) {
        this.request = request;
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }
}

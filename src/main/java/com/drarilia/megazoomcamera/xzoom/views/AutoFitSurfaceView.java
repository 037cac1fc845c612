/*
 * A TextureView that shrinks itself to the aspect ratio of videoWidth and videoHeight inside the
 * space offered, or takes the full offered size while either is zero.
 */
package com.drarilia.megazoomcamera.xzoom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AutoFitSurfaceView extends TextureView {
    /**
     * Rewritten on every measure pass: true only when the video ratio shaped the measured size.
     */
    public boolean aspectRatioApplied;
    public int videoHeight;
    public int videoWidth;

    public AutoFitSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are read, not their modes. With a 1920x1080 video and 1000x1000
        // offered, 1000 < 1.78*1000, so width stays 1000 and height becomes (int)(1000/1.78) =
        // 562; otherwise height is kept and width is scaled.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int ratioWidth = this.videoWidth;
        if (ratioWidth != 0 && this.videoHeight != 0) {
            if (size < ((float) ratioWidth / this.videoHeight) * size2) {
                this.aspectRatioApplied = true;
                setMeasuredDimension(size, (int) (size / ((float) ratioWidth / this.videoHeight)));
                return;
            } else {
                this.aspectRatioApplied = true;
                setMeasuredDimension((int) (((float) ratioWidth / this.videoHeight) * size2), size2);
                return;
            }
        }
        this.aspectRatioApplied = false;
        setMeasuredDimension(size, size2);
    }
}

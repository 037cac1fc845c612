/*
 * An image view whose drawing is clipped to a rounded rectangle the size of the view; the path is
 * rebuilt whenever the size changes. When a drawable is set, measuring takes the full width from
 * the spec and derives the height from the drawable's aspect ratio.
 */
package com.drarilia.megazoomcamera.xzoom.views;

import styles.Styleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import widget.BaseImageView;

public class RoundedImageView extends BaseImageView {

    public float cornerRadius = 16f;
    public final Path clipPath = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.ROUNDED_IMAGE_VIEW);
            // getDimension returns pixels, so the default stays 16 px unless the first attribute
            // of Styleables.ROUNDED_IMAGE_VIEW is set.
            cornerRadius = a.getDimension(0, cornerRadius);
            a.recycle();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        RectF rect = new RectF(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(heightMeasureSpec);

        // Match the Drawable's aspect ratio
        if (getDrawable() != null) {
            float imageSideRatio = (float) getDrawable().getIntrinsicHeight() / (float)  getDrawable().getIntrinsicWidth();
            // Compute the new height
            int newHeight = (int) (desiredWidth * imageSideRatio);
            // wMode holds the height spec's mode. Example: a 400x300 drawable with a 1080 px width
            // spec gives ratio 0.75 and newHeight 810. Under an AT_MOST height of 600 the view
            // measures 1080x600, while any other height mode uses the spec height unchanged.
            setMeasuredDimension(desiredWidth, wMode == MeasureSpec.AT_MOST ? Math.min(newHeight,height) : height );
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

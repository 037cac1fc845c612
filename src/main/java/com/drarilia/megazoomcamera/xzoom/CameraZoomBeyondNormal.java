/*
 * Transparent surface that paints the latest bitmap passed to setNewBitmap, stretched to fill the
 * view and optionally mirrored horizontally; onDraw draws it with the matrix computed there.
 */
package com.drarilia.megazoomcamera.xzoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CameraZoomBeyondNormal extends SurfaceView {
	
	 public Matrix drawMatrix;
	 public Matrix rotationMatrix;
	 public int rotationDegrees = 0;
	 public Bitmap bitmap;
	 public Paint paint;
	 public boolean mirrored = false;

	public CameraZoomBeyondNormal(Context context, AttributeSet attrs) {
		super(context, attrs);
		// SurfaceView skips onDraw by default; clearing this flag lets onDraw run.
		setWillNotDraw(false);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);		
		rotationMatrix = new Matrix();
		bitmap = null;
		drawMatrix = new Matrix();
		paint = new Paint();
		paint.setFilterBitmap(true);
	}

	@Override
	public void onDraw(Canvas canvas) {
	    canvas.drawColor(0);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, drawMatrix, paint);
		}
	}
	
	public void setNewBitmap(Bitmap bmp) {
		bitmap = bmp;
		if (bitmap != null) {
			// Width and height scale independently, so the aspect ratio is not kept: a 640x480
			// frame in a 1280x720 view scales by 2 and 1.5. Before layout getWidth() is 0, which
			// makes the scale zero.
			float mWidthScale = (float) getWidth() / bitmap.getWidth();
			float mHeightScale = (float) getHeight() / bitmap.getHeight();
			drawMatrix.setScale(mWidthScale, mHeightScale);
			if (mirrored) {
				// Flipping about the view centre after scaling keeps the mirrored image inside the
				// view.
				drawMatrix.postScale(-1, 1, (getWidth()) / 2, (getHeight()) / 2);
			}				
			if (rotationDegrees != 0)
				rotationMatrix.setRotate(rotationDegrees, getWidth() / 2.0f, getHeight() / 2.0f);				
		}
		invalidate();  
		
	}

}

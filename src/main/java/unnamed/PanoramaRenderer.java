/*
 * Renders a view that follows device orientation. updateRotation stores a rotation matrix and a
 * yaw rotation, and each frame combines them with the view and projection matrices into one MVP
 * matrix for the Drawer. The rotation and yaw matrices are written and read under the instance
 * lock, since updates may come from a thread other than the GL thread. onSurfaceCreated gets a
 * SurfaceTexture from the Drawer and posts it to the host's main handler, and onSurfaceChanged
 * sets the projection.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class PanoramaRenderer implements GLSurfaceView.Renderer, OrientationListener {
	public final Drawer drawer;
	public final float[] headViewMatrix = new float[16];
	public final float[] modelViewMatrix = new float[16];
	public final float[] mvpMatrix = new float[16];
	public final float[] projectionMatrix = new float[16];
	public float rotationAngle;
	public final float[] rotationMatrix = new float[16];
	public final RenderHost view;
	public final float[] viewMatrix = new float[16];
	public float yawAngle;
	public final float[] yawMatrix = new float[16];

	public PanoramaRenderer(RenderHost customGlSurfaceView, Drawer drawer) {
		view = customGlSurfaceView;
		this.drawer = drawer;
		Matrix.setIdentityM(rotationMatrix, 0);
		Matrix.setIdentityM(yawMatrix, 0);
		Matrix.setIdentityM(viewMatrix, 0);
		// Starts at PI until the first updateRotation replaces it.
		yawAngle = (float) Math.PI;
	}

	// OrientationListener interface implementation
	@Override
	public final synchronized void updateRotation(float[] rotationVector, float yaw) {
		// Copies 16 floats, so rotationVector must hold at least a full 4x4 matrix.
		System.arraycopy(rotationVector, 0, rotationMatrix, 0, rotationMatrix.length);
		yawAngle = -yaw;

		// Rotates by -rotationAngle about the axis (cos yaw, sin yaw, 0), which lies in the XY
		// plane.
		Matrix.setRotateM(yawMatrix, 0, -rotationAngle, (float) Math.cos(yawAngle), (float) Math.sin(yawAngle), 0.0f);
	}

	// GLSurfaceView.Renderer interface implementation
	@Override
	public final void onDrawFrame(GL10 unused) {
		// Only the products that read orientation state are locked; projectionMatrix is written in
		// onSurfaceChanged, which GLSurfaceView calls on the same GL thread as this method.
		synchronized (this) {
			Matrix.multiplyMM(headViewMatrix, 0, rotationMatrix, 0, viewMatrix, 0);
			Matrix.multiplyMM(modelViewMatrix, 0, yawMatrix, 0, headViewMatrix, 0);
		}

		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
		drawer.draw(mvpMatrix);
	}

	@Override
	public final void onSurfaceChanged(GL10 unused, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		float aspectRatio = (float) width / height;
		float fieldOfViewDegrees = 90.0f;
		// In landscape the vertical angle is narrowed so the horizontal view stays 90 degrees: at
		// 1920x1080, an aspect of 1.78 gives 2*atan(1/1.78) = 58.7 degrees. Portrait or square
		// keeps 90 degrees vertical.
		if (aspectRatio > 1.0f) {
			fieldOfViewDegrees = (float) (Math.toDegrees(Math.atan(Math.tan(Math.toRadians((float) 45.0f)) / aspectRatio)) *
					2.0);
		}
		Matrix.perspectiveM(projectionMatrix, 0, fieldOfViewDegrees, aspectRatio, 0.1f, 100.0f);
	}

	@Override
	public final synchronized void onSurfaceCreated(GL10 unused, EGLConfig unusedConfig) {
		RenderHost view = this.view;
		SurfaceTexture surfaceTexture = drawer.initSurfaceTexture();
		// Hands the texture to the main thread through the host's handler rather than using it on
		// the GL thread.
		view.mainHandler.post(new DispatchRunnable(20, view, surfaceTexture));
	}
}

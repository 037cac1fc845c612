/*
 * Lets a bitmap transformation act on an animated drawable. transform wraps the first frame in a
 * pooled bitmap resource, runs the wrapped transformation on it, and hands the transformation and
 * the resulting frame to the drawable's frame loader. It returns the original resource, so the
 * caller keeps the same drawable. Cache keys, equality and hashing all delegate to the wrapped
 * transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

/**
 * A {@link ResourceTransformation} that applies a bitmap transformation to the frames of an
 * animated drawable.
 */
public final class DrawableTransformation implements ResourceTransformation {
  public final ResourceTransformation transformation;

  public DrawableTransformation(ResourceTransformation transformation) {
    this.transformation = transformation;
  }

  @Override
  public final HeldResource transform(Context context, HeldResource resource, int outWidth, int outHeight) {
    AnimatedDrawable drawableResource = (AnimatedDrawable) resource.get();
        // This pool backs the temporary resource that wraps the first frame.
        BitmapStore bitmapPool =
        com.bumptech.glide.a.a(context).a;
    Bitmap firstFrame = ((FrameLoader) drawableResource.state.frameLoader).firstFrame;
    PooledBitmapResource bitmapResource =
            new PooledBitmapResource(bitmapPool, firstFrame);
    HeldResource transformed = transformation.transform(context, bitmapResource, outWidth, outHeight);
    // The temporary wrapper is recycled only when a different resource comes back; when the same
    // one returns, its bitmap is used as the transformed frame below.
    if (bitmapResource != transformed) {
      bitmapResource.recycle();
    }
    Bitmap transformedFrame = (Bitmap) transformed.get();
    ((FrameLoader) drawableResource.state.frameLoader)
            .setFrameTransformation(transformation, transformedFrame);
    return resource;
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    // Delegating means two wrappers around equal transformations produce the same disk cache key.
    transformation.updateDiskCacheKey(messageDigest);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof DrawableTransformation) {
      DrawableTransformation other = (DrawableTransformation) obj;
      return transformation.equals(other.transformation);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return transformation.hashCode();
  }
}

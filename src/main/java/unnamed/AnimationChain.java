package unnamed;

import android.view.View;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

/**
 * One link of the camera-switch animation chain. The view link carries the animated view as its
 * payload and the camera link as its parent; the camera link carries the camera to switch to as
 * its payload and the activity as its parent.
 */
public final class AnimationChain {
    public final int kind;
    public final Object payload;
    public final Object parent;
    public final boolean flag;

    public AnimationChain(int kind, View view, AnimationChain next) {
        this.kind = kind;
        this.payload = view;
        this.parent = next;
        this.flag = false;
    }

    public AnimationChain(int kind, MainActivity activity, CameraProfile camera, boolean flag) {
        this.kind = kind;
        this.payload = camera;
        this.parent = activity;
        this.flag = flag;
    }
}

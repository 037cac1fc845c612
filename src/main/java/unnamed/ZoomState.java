package unnamed;

/**
 * The zoom of one camera, split into the sensor crop (ratio, at most the camera's crop limit)
 * and the zoom beyond it (extraZoom), which is shown by scaling the preview. The total zoom is
 * ratio + extraZoom.
 */
public final class ZoomState {
    public final CameraProfile camera;
    public float ratio = 1.0f;
    public float extraZoom;

    public ZoomState(CameraProfile camera) {
        this.camera = camera;
    }

    public final boolean isPreviewScaled() {
        return extraZoom > 0.0f;
    }

    /**
     * The scale that takes the cropped image to the total zoom. Example: ratio 4 and extraZoom 2
     * give 1.5, since 4 * 1.5 = 6.
     */
    public final float getPreviewScale() {
        return (ratio + extraZoom) / ratio;
    }
}

/*
 * Carries a width and height and delivers them to a listener. Kind 0 calls
 * SurfaceListener.onSurfaceSizeChanged, and any other kind casts to SurfaceListenerV2 and calls
 * its onSurfaceSizeChanged. The argument must match the kind, or the cast throws.
 */
package unnamed;

public final class SurfaceSizeNotifier implements Invokable, Dispatchable {
    public final int kind;
    public final int width;
    public final int height;

    public SurfaceSizeNotifier(int width, int height, int kind) {
        this.kind = kind;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((SurfaceListener) obj).onSurfaceSizeChanged(this.width, this.height);
                break;
            default:
                SurfaceListenerV2 surfaceListenerV2 = (SurfaceListenerV2) obj;
                int i = SurfaceHolderConfig.SURFACE_FLAG;
                surfaceListenerV2.onSurfaceSizeChanged(this.width, this.height);
                break;
        }
    }
}

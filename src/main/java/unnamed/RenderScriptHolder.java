package unnamed;

/**
 * The one RenderScript context of the app, made by the camera screen and used for the blur of
 * the camera switch.
 */
public final class RenderScriptHolder {
    public static RenderScriptHolder instance;
    public Object renderScript;
}

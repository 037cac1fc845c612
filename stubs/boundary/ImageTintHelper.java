// Stand-in for AndroidX WebKit internal class ImageTintHelper (boundary casts): only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package boundary;

import java.lang.reflect.InvocationHandler;

public class ImageTintHelper {
    public static Object cast(Class type, InvocationHandler handler) {
        return null;
    }
}

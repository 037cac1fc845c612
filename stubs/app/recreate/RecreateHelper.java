// Stand-in for AndroidX core internal class RecreateHelper: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.recreate;

import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RecreateHelper {
    public static Method relaunchMethod;
    public static Method hookMethod;
    public static Method altHookMethod;
    public static Field tokenField;
    public static Field receiverField;
    public static Handler mainHandler;
}

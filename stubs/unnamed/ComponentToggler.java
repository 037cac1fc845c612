// Stand-in for WorkManager internal class ComponentToggler: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

import android.content.Context;

public class ComponentToggler {
    public static void setComponentEnabled(Context context, Class<?> component, boolean enabled) {
    }
}

// Stand-in for AndroidX core internal class LifecycleCallbacks (used while recreating an activity): only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public LifecycleCallbacks(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

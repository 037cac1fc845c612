// Stand-in for an AndroidX-internal helper that MainActivity.onResume calls as Window.getWindow(activity); the
// real class is not in this tree and its purpose is not known: it hands back the activity's window and does nothing else.
package androidx.view;

import android.app.Activity;

public final class Window {
    private Window() {
    }

    public static android.view.Window getWindow(Activity activity) {
        return activity.getWindow();
    }
}

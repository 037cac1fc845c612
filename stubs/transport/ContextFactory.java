// Stand-in for Firebase transport internal class ContextFactory: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package transport;

import android.content.Context;

import clock.ClockSource;

public class ContextFactory {
    public ContextFactory(Context context, ClockSource wallClock, ClockSource uptimeClock) {
    }
}

/*
 * Supplies the system connectivity service, looked up from the stored context on each get call
 * rather than kept.
 */
package app.media;

import android.content.Context;
import android.net.ConnectivityManager;

import unnamed.ValueProvider;

public final class ConnectivityManagerProvider implements ValueProvider {
    public final Context context;

    public ConnectivityManagerProvider(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}

/*
 * Base for ad-network loaders. Subclasses must implement load, while the mute, pause, destroy and
 * extras hooks default to doing nothing or returning null.
 */
package unnamed;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;

import java.util.Map;

public abstract class NetworkAdLoader {

    public void setMuted(boolean isMuted) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public Map getExtras() {
        return null;
    }

    public abstract void load(ContextProvider contextProvider, AdRequestParams requestParams, NetworkAdParams networkAdParams, AdReportCallback reportCallback, NetworkAdUnit networkAdUnit);
}

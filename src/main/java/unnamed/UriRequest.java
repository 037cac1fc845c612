/*
 * Holds a Uri together with its TrackFormat and a string key, with no behavior.
 */
package unnamed;

import android.net.Uri;

public final class UriRequest {

    public final Uri uri;
    public final TrackFormat format;

    public final String key;

    public UriRequest(Uri uri, TrackFormat format, String key) {
        this.uri = uri;
        this.format = format;
        this.key = key;
    }
}

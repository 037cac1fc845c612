/*
 * Single-method source of a Cursor for a given Uri.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface UriQueryProvider {
    Cursor query(Uri uri);
}

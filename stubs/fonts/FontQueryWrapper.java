// Stand-in for AndroidX core internal interface FontQueryWrapper: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package fonts;

import android.database.Cursor;
import android.net.Uri;

public interface FontQueryWrapper {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}

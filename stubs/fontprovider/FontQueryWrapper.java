// Stand-in for AndroidX core internal interface FontQueryWrapper: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree. It lives in package fontprovider, not the package fonts that MultiTypeAdapter first named, because a class folder fonts/ on the class path hides the fonts Robolectric loads from its own fonts/ folder.
package fontprovider;

import android.database.Cursor;
import android.net.Uri;

public interface FontQueryWrapper {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}

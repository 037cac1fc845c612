// Stand-in for AndroidX core internal class FontKey: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.common;

import android.net.Uri;

public class FontKey {
    public int resultCode;
    public Uri location;
}

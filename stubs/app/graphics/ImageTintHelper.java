// Stand-in for AndroidX core internal class ImageTintHelper: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.graphics;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public class ImageTintHelper {
    public static MappedByteBuffer mapBuffer(Context context, Uri uri) {
        return null;
    }
}

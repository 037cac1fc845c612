// Stand-in for AndroidX core internal interface ContentInfoWrapper: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package content;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoWrapper {
    ClipData getClip();

    int getFlags();

    ContentInfo getWrapped();

    int getSource();
}

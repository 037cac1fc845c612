// Stand-in for library internal interface WidgetCallback: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package widget;

import java.io.IOException;
import java.nio.channels.FileChannel;

public interface WidgetCallback {
    FileChannel f() throws IOException;
}

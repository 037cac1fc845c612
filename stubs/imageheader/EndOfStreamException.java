// Stand-in for Glide internal exception EndOfStreamException: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package imageheader;

import java.io.IOException;

public class EndOfStreamException extends IOException {
}

// Stand-in for AndroidX core internal class TextViewHelper: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package text;

import android.widget.TextView;

public class TextViewHelper {
    public TextViewHelper(TextView view) {
    }
}

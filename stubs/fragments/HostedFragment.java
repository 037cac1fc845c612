// Stand-in for AndroidX Fragment internal class HostedFragment: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package fragments;

import android.content.Intent;

public class HostedFragment {
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

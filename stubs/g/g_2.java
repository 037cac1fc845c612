// Stand-in for AndroidX AppCompat internal g.g_2 (an alert dialog's controller): only the members
// app/ads/interstitial/StoreLinkClickListener.java reads: i the positive button, k its message, A the
// handler the messages go to, b the dialog.
package g;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

public class g_2 {
    public Button i;
    public Message k;
    public Handler A;
    public DialogInterface b;
}

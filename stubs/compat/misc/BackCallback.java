// Stand-in for the AndroidX Activity internal back callback (an OnBackInvokedCallback): only the type compat/misc/MiscCompat.java names; the real class is not in this tree.
package compat.misc;

import android.window.OnBackInvokedCallback;

public interface BackCallback extends OnBackInvokedCallback {
}

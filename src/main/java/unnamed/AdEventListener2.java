/*
 * Callback contract for an ad's URI requests and its close.
 */
package unnamed;

import android.net.Uri;

public interface AdEventListener2 {

	boolean handleUri(Uri uri, AdUriContext mRotationCorrector, boolean shouldOpen);

	void onClose();
}

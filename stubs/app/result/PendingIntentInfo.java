// Stand-in for AndroidX Activity internal class PendingIntentInfo (an IntentSender request): only the members app/parcel/ParcelCreator.kt calls; the real class is not in this tree.
package app.result;

import android.content.Intent;
import android.content.IntentSender;

public class PendingIntentInfo {
    public PendingIntentInfo(IntentSender intentSender, Intent intent, int flagsMask, int flagsValues) {
    }
}

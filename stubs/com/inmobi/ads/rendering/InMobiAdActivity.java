// Stand-in for the InMobi SDK's ad activity InMobiAdActivity: only what compat/misc/MiscCompat.java uses (an Activity whose back dispatcher it reads); the real class is not in this tree.
package com.inmobi.ads.rendering;

import android.app.Activity;

public class InMobiAdActivity extends Activity {
}

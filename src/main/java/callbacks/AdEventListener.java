package callbacks;

import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;

/**
 * Told by the ad manager when an interstitial it showed has been closed. Kind 3 is the settings
 * screen's exit ad: the screen was being left when the ad came up, so it now finishes with the same
 * slide as a back press without an ad.
 */
public final class AdEventListener {
    public final Object target;
    public final int kind;

    public AdEventListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public final void onAdFinished(int adType) {
        switch (kind) {
            case 3: {
                SettingsActivity activity = (SettingsActivity) target;
                activity.finish();
                activity.overridePendingTransition(R.anim.animation_slide_in_left, R.anim.animation_slide_out_right);
                break;
            }
        }
    }
}

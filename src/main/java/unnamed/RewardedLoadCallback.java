/*
 * Final subclass of RewardedAdLoadCallback that overrides none of its callbacks.
 */
package unnamed;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
}

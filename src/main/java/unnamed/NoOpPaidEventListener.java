package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Paid-event listener for the Google Mobile Ads SDK that receives each AdValue callback and does
 * nothing with it.
 */
public final class NoOpPaidEventListener implements OnPaidEventListener {
    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        // Intentionally empty.
    }
}

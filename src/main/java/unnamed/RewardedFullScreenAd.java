/*
 * Full-screen ad whose ad objects are built from the network adapter's rewarded renderer creator,
 * wrapped with context, callback, request and params in a FullScreenAdObject.
 */
package unnamed;

import android.content.Context;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.AdRequest;
import io.bidmachine.AdsType;
import io.bidmachine.ContextProvider;
import io.bidmachine.FullScreenAd;
import io.bidmachine.FullScreenAdObject;
import io.bidmachine.NetworkAdapter;

public final class RewardedFullScreenAd extends FullScreenAd {

    public RewardedFullScreenAd(Context context, AdsType adsType) {
        super(context, adsType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final AdObjectBase createAdObject(
            ContextProvider contextProvider,
            AdRequest adRequest,
            NetworkAdapter adAdapter,
            AdParams adUnit,
            AdProcessCallback callback) {
        // Throws ClassCastException unless the request is a RewardedAdRequest.
        RewardedAdRequest request = (RewardedAdRequest) adRequest;
        NetworkAdapter networkAdapter = adAdapter;
        RendererConfigurator creator = networkAdapter.createRewarded();
        // No ad object when the adapter has no rewarded creator.
        if (creator == null) {
            return null;
        }
        return new FullScreenAdObject<>(contextProvider, callback, request, adUnit, creator);
    }
}

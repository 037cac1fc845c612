/*
 * Builder that pairs each ad request with placement-specific parameters: it creates
 * PlacementRequestParameters from the placement config and turns them into a PlacementAdRequest.
 */
package unnamed;

import io.bidmachine.AdPlacementConfig;
import io.bidmachine.AdRequest;
import io.bidmachine.AdRequestParameters;

public final class AdRequestBuilder extends AdRequest.AdRequestBuilderImpl {
    public AdRequestBuilder(AdPlacementConfig adPlacementConfig) {
        super(adPlacementConfig);
    }

    @Override
    public final AdRequest build(AdRequestParameters adRequestParameters) {
        // The cast assumes the parameters came from createAdRequestParameters; any other
        // AdRequestParameters type throws ClassCastException.
        PlacementRequestParameters requestParameters = (PlacementRequestParameters) adRequestParameters;
        return new PlacementAdRequest(requestParameters);
    }

    @Override
    public final AdRequestParameters createAdRequestParameters() {
        return new PlacementRequestParameters(this.adPlacementConfig);
    }
}

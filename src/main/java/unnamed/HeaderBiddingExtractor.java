/*
 * Finds the first header-bidding ad packed into an ad's protobuf extension lists, trying the
 * display banner, then the display native part, then the video, and returning null when none has
 * one.
 */
package unnamed;

import com.explorestack.protobuf.Any;
import com.explorestack.protobuf.InvalidProtocolBufferException;
import com.explorestack.protobuf.adcom.Ad;

import io.bidmachine.protobuf.headerbidding.HeaderBiddingAd;

import java.util.List;

public final class HeaderBiddingExtractor {
    /**
     * Returns the first Any entry of type HeaderBiddingAd that unpacks. An entry that fails to
     * unpack is reported and the search moves on. Elements are cast to Any, so a list holding
     * anything else throws ClassCastException.
     */
    public static HeaderBiddingAd findHeaderBiddingAd(List extPro) {
        for (Any ext : (List<Any>) extPro) {
            if (ext.is(HeaderBiddingAd.class)) {
                try {
                    return ext.unpack(HeaderBiddingAd.class);
                } catch (InvalidProtocolBufferException exception) {
                    TaskRunner.reportError(exception);
                }
            }
        }
        return null;
    }

    public static HeaderBiddingAd extractHeaderBiddingAd(Ad ad) {
        HeaderBiddingAd headerBiddingAd = null;
        if (ad.hasDisplay()) {
            Ad.Display adDisplay = ad.getDisplay();
            if (adDisplay.hasBanner()) {
                headerBiddingAd = findHeaderBiddingAd(adDisplay.getBanner().getExtProtoList());
            }
            // The native part is tried only when the banner gave nothing, and the video only when
            // the display gave nothing.
            if (headerBiddingAd == null && adDisplay.hasNative()) {
                headerBiddingAd = findHeaderBiddingAd(adDisplay.getNative().getExtProtoList());
            }
        }
        if (headerBiddingAd == null && ad.hasVideo()) {
            headerBiddingAd = findHeaderBiddingAd(ad.getVideo().getExtProtoList());
        }
        return headerBiddingAd;
    }
}

// Stand-in for the BidMachine SDK's io.bidmachine.interstitial.InterstitialRequest (not served).
package io.bidmachine.interstitial;

import io.bidmachine.AdRequest;
import io.bidmachine.PriceFloorParams;

/**
 * Builder takes only price floors; the SDK's builder takes more settings.
 */
public class InterstitialRequest extends AdRequest<InterstitialRequest, Object, Object> {
    private InterstitialRequest(PriceFloorParams priceFloorParams) { super(priceFloorParams); }

    public static class Builder {
        private PriceFloorParams priceFloorParams;

        public Builder setPriceFloorParams(PriceFloorParams params) {
            priceFloorParams = params;
            return this;
        }

        public InterstitialRequest build() { return new InterstitialRequest(priceFloorParams); }
    }
}

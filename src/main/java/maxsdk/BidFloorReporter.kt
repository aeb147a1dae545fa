/*
 * Adds a floor price as an extra parameter to MAX rewarded, interstitial and banner requests. It
 * also maps an Amazon bid result to a local extra key and value.
 */
package maxsdk

import amazon.wrapper.AdLoadResult
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * Puts the prices a MAX load goes by on its request: the floor (CPM) and an Amazon bid.
 */
object BidFloorReporter {
    /** Sets [price] as the ad's floor; without a price the request keeps none. */
    fun report(ad: MaxRewardedAd, price: Double?) {
        // The price is sent as its decimal string, so 1.5 becomes "1.5". A null price sets
        // nothing, which leaves any value set earlier on the ad in place.
        if (price != null) ad.setExtraParameter("jC7Fp", price.toString())
    }

    fun report(ad: MaxInterstitialAd, price: Double?) {
        if (price != null) ad.setExtraParameter("jC7Fp", price.toString())
    }

    fun report(ad: MaxAdView, price: Double?) {
        if (price != null) ad.setExtraParameter("jC7Fp", price.toString())
    }

    /** The local extra parameter that hands an Amazon bid (its response or its error) to MAX. */
    fun toExtraParameter(result: AdLoadResult): Pair<String, Any> = when (result) {
        is AdLoadResult.Success -> "amazon_ad_response" to result.response
        is AdLoadResult.Failure -> "amazon_ad_error" to result.error
    }
}

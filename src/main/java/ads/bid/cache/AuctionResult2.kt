package ads.bid.cache

import ads.cache.AdReuseResult
import ads.rewarded2.RewardedAd2
import app.auction.AdInstance
import com.lorrafen.ads.AdNetwork
import interstitial.InterstitialAd2
import ads.banner.BannerAd

/**
 * Result of the auction
 */
internal sealed class AuctionResult2<out AdT : AdInstance> {
    /**
     * Success result holds the auction winner.
     * @param ad Ad instance
     * @param adNetwork ad network of the winner
     * @param bidInfo Bid Info for reuse. Not null if auction is OnlyWinner.
     */
    data class Success<AdT : AdInstance>(
        val ad: AdT,
        val adNetwork: AdNetwork,
        val bidInfo: AdReuseResult<AdT>?
    ) : AuctionResult2<AdT>() {

        /**
         * Network name is taken from the bid only for banner, interstitial and rewarded ads; any
         * other AdInstance prints UNKNOWN.
         */
        override fun toString(): String {
            val network = when (ad) {
                is BannerAd -> ad.bid.network.networkName.uppercase()
                is InterstitialAd2 -> ad.bid.network.networkName.uppercase()
                is RewardedAd2 -> ad.bid.network.networkName.uppercase()
                else -> "UNKNOWN"
            }
            // Prints only the uppercased network, not the ad or the reuse info, unlike the
            // generated data-class form.
            return "Success: $network"
        }
    }

    /**
     * Fail result has error message that caused the fail.
     * @param error reason of the auction fail
     */
    data class Fail(val error: String) : AuctionResult2<Nothing>()
}

/*
 * Carries what an interstitial bid request needs: the activity, the impression id and the minimum
 * price, plus a result alias.
 */
package ads.interstitial2

import android.app.Activity
import bidding.AdResult
import bidding.BidParams
import impression.ImpressionId
import interstitial.InterstitialAd2

typealias InterstitialResult = AdResult<InterstitialAd2>

data class InterstitialBidParams(
    val activity: Activity,
    val impressionId: ImpressionId,
    override val minPrice: Double
) : BidParams

/*
 * Turns Inneractive full-screen ad events into setState calls on the owning rewarded ad, and
 * copies the demand source and creative id from impression data into the ad's bundle. Only the
 * impression callback that carries ImpressionData advances the state. The plain impression,
 * internal-browser and external-app callbacks do nothing.
 */
package ads.inneractive

import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import impression.AdImpressionData

internal class InneractiveRewardedEventsListener(
    private val rewardedAd: InneractiveRewardedAd,
    private val adData: AdImpressionData
) : InneractiveFullscreenAdEventsListenerWithImpressionData {

    override fun onAdClicked(inneractiveAdSpot: InneractiveAdSpot) {
        rewardedAd.setState(5)
    }

    override fun onAdDismissed(inneractiveAdSpot: InneractiveAdSpot) {
        rewardedAd.setState(7)
    }

    /**
     * Every display error leads to the same state, whatever the AdDisplayError value.
     */
    override fun onAdEnteredErrorState(
        inneractiveAdSpot: InneractiveAdSpot,
        adDisplayError: InneractiveUnitController.AdDisplayError
    ) {
        rewardedAd.setState(4)
    }

    override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot) {
        // ignore
    }

    override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?) {
        //ignore
    }

    override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?) {
        //ignore
    }

    override fun onAdImpression(spot: InneractiveAdSpot?, impressionData: ImpressionData?) {
        // Null impression data, or a null field in it, only skips the matching bundle entry; state
        // 3 is still set afterwards.
        if (impressionData != null) {
            adData.bundle.run {
                impressionData.demandSource?.let {
                    putString("ad_source", it)
                }
                impressionData.creativeId?.let {
                    putString("creativeId", it)
                }
            }
        }

        rewardedAd.setState(3)
    }
}

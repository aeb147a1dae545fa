/*
 * A load either holds a controller, turned into a RewardedAd with impression data, or holds a
 * message; both may carry waterfall info.
 */
package rewardedmediator

import ads.applovin.max.RewardedController
import bid.BidResult
import com.lorrafen.ads.AdType
import impression.ImpressionDataImpl
import loadstate.LoadState
import rewardedad.RewardedAd
import waterfall.WaterfallInfo

/**
 * A rewarded mediator load's outcome: the loaded MAX ad with its waterfall and price (CPM), or why
 * there is none.
 */
internal sealed class LoadResult : LoadState<RewardedAd> {

    class LoadSuccess(
        val controller: RewardedController,
        val waterfallInfo: WaterfallInfo?,
        val bidResult: BidResult
    ) : LoadResult(), LoadState.Loaded<RewardedAd> {
        /**
         * Built once when the success is created, which also starts the ad's state translation;
         * the impression id, load times and network come from the controller's ad info, and the
         * price comes from the bid.
         */
        override val ad = with(controller.adInfo) {
            RewardedAd(
                controller,
                ImpressionDataImpl(AdType.REWARDED, impressionId, bidResult.price, loadStartMillis, loadTime, network, null)
            )
        }

        override fun toString() = "LoadSuccess(${bidResult.price})"
    }

    class LoadFailure(val message: String?, val waterfallInfo: WaterfallInfo? = null) : LoadResult() {
        override fun toString() = "LoadFailure($message)"
    }
}

/*
 * Logging wrapper for a banner load cycle: each callback writes one info line prefixed with the
 * tag, and attemptLogger is exposed for the cycle to use.
 */
package tracking

import app.ads.predicted.AdImpressionTracker
import bannerlog.BannerLog
import bid.BidInfo
import di.RewardedControllerBuilder.AttemptLogger
import results.PostBidResults

/**
 * Tracks a banner load cycle: the attempt logger sends each finished cycle's attempts; the load's start, its loaded
 * bid (with the post-bid result), its failure and, when reported, each impression are logged under the tag.
 */
internal class CycleTracker(val attemptLogger: AttemptLogger, private val tag: String) {

    /**
     * The impression id identifies the request in both the start and the failure lines.
     */
    fun onLoadStarted(request: AdImpressionTracker) =
        BannerLog.logInfo { "$tag Load started: ${request.impressionId.id}" }

    fun onLoaded(bid: BidInfo, postBidResults: PostBidResults) = BannerLog.logInfo {
        "$tag Loaded: ${bid.network.networkName} ${bid.getRevenue()} (post-bid: ${postBidResults.result?.getRevenue()})"
    }

    fun onLoadFailed(request: AdImpressionTracker) =
        BannerLog.logInfo { "$tag Load failed: ${request.impressionId.id}" }

    fun onImpression(bid: BidInfo, reported: Boolean) {
        // Unreported impressions write nothing.
        if (reported) BannerLog.logInfo { "$tag Impression: ${bid.network.networkName} ${bid.getRevenue()}" }
    }
}

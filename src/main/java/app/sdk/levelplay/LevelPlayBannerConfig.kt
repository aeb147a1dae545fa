package app.sdk.levelplay

import amazon.bid.BaseAmazonBidLoader
import amazon.wrapper.AmazonWrapper
import ads.banner.max.AdSdk

/**
 * Bid loader whose settings always come from the shared AdSdk's Amazon banner bid settings.
 */
internal class LevelPlayBannerConfig(
    logger: AmazonWrapper,
    loggerTag: String,
) : BaseAmazonBidLoader(logger, loggerTag) {
    override fun getBidSettings() = AdSdk.instance().settings()
}

/*
 * Supplies an AdResponseLoader with bid settings read from the shared AdSdk instance, passing
 * logger and tag through unchanged.
 */
package ads.banner.max

import app.bidding2.AdResponseLoader
import amazon.wrapper.AmazonWrapper as Logger2
import config.settings.AdSettingsData.BidSettings as AdSettingsData

internal class AmazonBannerLoader(
    logger: Logger2,
    tag: String
) : AdResponseLoader(logger, tag) {
    
    override fun getBidSettings(): AdSettingsData = AdSdk.instance().settings()
    
}

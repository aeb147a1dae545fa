package ads.banner.max

import app.bidding2.AdResponseLoader
import logging.Logger2
import settings.AdSettingsData

/**
 * Loads Amazon bids using the settings of the shared AdSdk instance.
 */
class AmazonBannerLoader(
    logger: Logger2,
    tag: String
) : AdResponseLoader(logger, tag) {
    
    override fun adSettings(): AdSettingsData = AdSdk.instance().settings()
    
}

/*
 * Supplies the ad response loader with ad settings, read fresh from AdSettingsHolder on every
 * call.
 */
package ads.max.bidding

import logging.Logger2
import app.settings.AdSettingsData
import app.bidding2.AdResponseLoader

internal class AmazonBiddingLoader(
    logger: Logger2,
    key: String
) : AdResponseLoader(logger, key) {

    override fun getSettings(): AdSettingsData = AdSettingsHolder.get().getAdSettings()
}

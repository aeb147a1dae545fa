/*
 * Supplies AdResponseLoader with bid settings read from the RewardedModule singleton on every
 * call.
 */
package ads.applovin.max

import amazon.wrapper.AmazonWrapper as Logger2
import config.settings.AdSettingsData.BidSettings as AdSettingsData
import app.bidding2.AdResponseLoader

internal class SettingsLoader(
    logger: Logger2,
    tag: String
) : AdResponseLoader(logger, tag) {

    override fun getBidSettings(): AdSettingsData = RewardedModule.getInstance().getAdSettings()

}

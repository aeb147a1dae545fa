package ads.applovin.max

import logging.Logger2
import amazonconfig.AdSettingsData
import app.bidding2.AdResponseLoader

/**
 * Reads its settings from the RewardedModule singleton each time they are requested.
 */
class SettingsLoader(
    logger: Logger2,
    tag: String
) : AdResponseLoader(logger, tag) {

    override fun getSettings(): AdSettingsData = RewardedModule.getInstance().getAdSettings()

}

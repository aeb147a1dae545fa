/*
 * Singleton whose settings are a rewarded bid setting with bidding disabled.
 */
package ads.applovin.max

import amazon.wrapper.BidFormat
import config.settings.AdSettingsData

/**
 * The rewarded ads' settings: the Amazon bid slot of rewarded loads, off while no config names one
 * (none does in this app).
 */
internal class RewardedModule private constructor() {

    /**
     * A new settings object is built on each call, always with the same values.
     */
    fun getAdSettings() = AdSettingsData.BidSettings(false, BidFormat.REWARDED, 0L, "")

    companion object {
        private val instance = RewardedModule()

        fun getInstance() = instance
    }
}

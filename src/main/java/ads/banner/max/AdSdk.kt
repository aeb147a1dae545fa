/*
 * Singleton whose settings are a banner bid setting with bidding disabled, built anew on each call
 * with the same values.
 */
package ads.banner.max

import amazon.wrapper.BidFormat
import config.settings.AdSettingsData

/**
 * The ad SDK's settings as the banner's Amazon loader reads them: no Amazon banner slot is configured, so its bid is off.
 */
internal class AdSdk private constructor() {

    fun settings() = AdSettingsData.BidSettings(false, BidFormat.BANNER, 0L, "")

    companion object {
        private val instance = AdSdk()

        fun instance() = instance
    }
}

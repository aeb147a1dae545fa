package app.sdk.levelplay

import amazon.bid.BaseAmazonBidLoader
import app.ads.load.AmazonWrapper
import app.ads.settings.AdSettingsData

/**
 * Bid loader whose settings always come from the Amazon wrapper's current config source.
 */
internal class LevelPlayBannerConfig(
    amazonWrapper: AmazonWrapper,
    sdkVersion: String,
) : BaseAmazonBidLoader(amazonWrapper, sdkVersion) {
    override val bidSettings: AdSettingsData
        get() = amazonWrapper.configSource.settings
}

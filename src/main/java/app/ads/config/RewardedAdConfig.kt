/*
 * Always reports the rewarded format; the unit id is the config's rewarded id, or null when any
 * link is missing.
 */
package app.ads.config

import app.ads.AdFormat
import app.config.NetworksConfigDto.NetworkConfig

internal class RewardedAdConfig : AdTypeConfig() {

    override fun adFormat(config: NetworkConfig?): AdFormat {
        return AdFormat.REWARDED
    }

    override fun adUnitId(config: NetworkConfig?): String? {
        return config?.adUnits?.rewardedId
    }
}

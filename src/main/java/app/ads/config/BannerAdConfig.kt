/*
 * Always reports the banner format; the unit id is the config's banner id, or null when any link
 * is missing.
 */
package app.ads.config

import app.ads.AdFormat
import app.config.NetworksConfigDto.NetworkConfig

internal class BannerAdConfig : AdTypeConfig() {

    override fun adFormat(config: NetworkConfig?): AdFormat {
        return AdFormat.BANNER
    }

    override fun adUnitId(config: NetworkConfig?): String? {
        return config?.adUnits?.bannerId
    }
}

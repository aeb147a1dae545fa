/*
 * Picks between video and static interstitials: a non-empty video id decides both the format and
 * the unit id, and otherwise the static id is used.
 */
package app.ads.config

import app.ads.AdFormat
import app.config.NetworksConfigDto.NetworkConfig
import app.extensions.isNotNullOrEmpty

internal class InterstitialAdConfig : AdTypeConfig() {

    override fun adFormat(config: NetworkConfig?): AdFormat {
        val videoAdUnit = config?.adUnits?.interstitialVideoId
        return if (videoAdUnit.isNotNullOrEmpty()) {
            AdFormat.INTERSTITIAL_VIDEO
        } else {
            AdFormat.INTERSTITIAL_STATIC
        }
    }

    override fun adUnitId(config: NetworkConfig?): String? {
        val videoAdUnit = config?.adUnits?.interstitialVideoId
        val staticAdUnit = config?.adUnits?.interstitialStaticId
        // This uses the same test as adFormat, so format and id always agree; with no video id and
        // no static id, null is returned and hasAdUnitId is false.
        return if (videoAdUnit.isNotNullOrEmpty()) {
            videoAdUnit
        } else {
            staticAdUnit
        }
    }
}

/*
 * Supplies the interstitial fields of the ads DTO to AdConfigBase. Unlike the banner config, it
 * provides an ad source taken from glideSource. It also takes the attribution source from the
 * project's attribution settings instead of the base default.
 */
package ads.config

import app.attribution.AdAttributionSource
import app.config.AdsConfigDto
import app.config.FloorConfigDto
import app.project.AdProjectConfig
import app.values.toBooleanWithDefault
import com.lorrafen.ads.AdType

class InterstitialAdConfig : AdConfigBase() {
    override fun getFloorConfig(adConfig: AdsConfigDto?): FloorConfigDto? {
        return adConfig?.interstitial?.settings?.floorConfig
    }

    override fun isEnabled(adConfig: AdsConfigDto?, adProjectConfig: AdProjectConfig): Boolean {
        // The remote flag and the project's interstitial switch must both allow it.
        return toBooleanWithDefault(true, adConfig?.interstitial?.settings?.enabled) && adProjectConfig.isAdTypeEnabled(AdType.INTERSTITIAL)
    }

    override fun getAdSource(adConfig: AdsConfigDto?): Int? {
        // glideSource becomes the negated boolean argument that buildAdConfig passes to
        // AdConfigImpl.
        return adConfig?.interstitial?.settings?.glideSource
    }

    override fun getAdAttributionSource(adProjectConfig: AdProjectConfig): AdAttributionSource {
        return adProjectConfig.attributionSettings().source()
    }

    override fun getTimeoutMillis(adConfig: AdsConfigDto?): Long? {
        return adConfig?.interstitial?.settings?.timeoutMillis
    }

    override fun getRevenueThreshold(adConfig: AdsConfigDto?): Double? {
        return adConfig?.interstitial?.settings?.revenueThreshold
    }
}

/*
 * Supplies the banner fields of the ads DTO to AdConfigBase and keeps the base defaults for ad
 * source and attribution. A missing level anywhere in the nested settings path gives null, which
 * the base class then normalises.
 */
package ads.config

import app.config.AdsConfigDto
import app.config.FloorConfigDto
import app.project.AdProjectConfig
import app.values.toBooleanWithDefault
import com.lorrafen.ads.AdType

class BannerAdConfig : AdConfigBase() {

    override fun isEnabled(adConfig: AdsConfigDto?, adProjectConfig: AdProjectConfig): Boolean {
        // The remote flag and the project's banner switch must both allow it.
        return toBooleanWithDefault(true, adConfig?.banner?.settings?.enabled) && adProjectConfig.isAdTypeEnabled(AdType.BANNER)
    }

    override fun getFloorConfig(adConfig: AdsConfigDto?): FloorConfigDto? {
        return adConfig?.banner?.settings?.floorConfig
    }

    override fun getTimeoutMillis(adConfig: AdsConfigDto?): Long? {
        return adConfig?.banner?.settings?.timeoutMillis
    }

    override fun getRevenueThreshold(adConfig: AdsConfigDto?): Double? {
        return adConfig?.banner?.settings?.revenueThreshold
    }

}

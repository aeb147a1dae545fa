/*
 * Supplies the rewarded-ad fields of the ads DTO to AdConfigBase and keeps the base attribution
 * source.
 */
package ads.config

import app.config.AdsConfigDto
import app.config.FloorConfigDto
import app.project.AdProjectConfig
import app.values.toBooleanWithDefault
import com.lorrafen.ads.AdType

class RewardedAdConfig : AdConfigBase() {

    override fun isEnabled(adConfig: AdsConfigDto?, adProjectConfig: AdProjectConfig): Boolean {
        // The remote flag and the project's rewarded switch must both allow it.
        return toBooleanWithDefault(true, adConfig?.rewarded?.settings?.enabled) && adProjectConfig.isAdTypeEnabled(
            AdType.REWARDED)
    }

    override fun getAdSource(adConfig: AdsConfigDto?): Int? {
        // The ad source here is frequencyCap, which buildAdConfig passes through
        // toBooleanWithDefault and negates, so only that boolean reaches AdConfigImpl.
        return adConfig?.rewarded?.settings?.frequencyCap
    }

    override fun getFloorConfig(adConfig: AdsConfigDto?): FloorConfigDto? {
        return adConfig?.rewarded?.settings?.floorConfig
    }

    override fun getTimeoutMillis(adConfig: AdsConfigDto?): Long? {
        return adConfig?.rewarded?.settings?.timeoutMillis
    }

    override fun getRevenueThreshold(adConfig: AdsConfigDto?): Double? {
        return adConfig?.rewarded?.settings?.revenueThreshold
    }

}

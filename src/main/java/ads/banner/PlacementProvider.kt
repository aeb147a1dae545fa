/*
 * Supplies a placement name together with its BannerInfo settings.
 */
package ads.banner

import bannerinfo.BannerInfo

interface PlacementProvider {
    fun getSettings(): BannerInfo
    val placement: String
}

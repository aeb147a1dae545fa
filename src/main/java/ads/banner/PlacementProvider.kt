package ads.banner

import ads.banner.size.BannerInfo

/**
 * Supplies the banner settings and the placement name for loading.
 */
interface PlacementProvider {
    fun getSettings(): BannerInfo
    fun getPlacement(): String
}

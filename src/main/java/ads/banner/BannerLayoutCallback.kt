/*
 * Operations for loading, pausing, resuming and hiding a banner at a placement and position, and
 * for querying banner heights in pixels.
 */
package ads.banner

import androidx.annotation.Px

interface BannerLayoutCallback {
    fun loadBanner(
        placement: String,
        bannerPosition: BannerLoaderConfig,
        @Px verticalOffsetPx: Int
    )

    fun pause()
    fun resume()
    fun hide()
    @Px
    fun getHeightFor(@Px bannerHeightPx: Int): Int

    @Px
    fun getBannerHeight(): Int
}

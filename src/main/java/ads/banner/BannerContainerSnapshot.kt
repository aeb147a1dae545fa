/*
 * Records a container's context and layout identity hash codes with its height, offset and
 * position.
 */
package ads.banner

data class BannerContainerSnapshot(val contextHashCode: Int, val frameLayoutHashCode: Int, val bannerHeight: Int, val verticalOffsetPx: Int, val bannerPosition: BannerLoaderConfig)

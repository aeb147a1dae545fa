/*
 * Pairs a banner with one of its integer states.
 */
package ads.banner

data class BannerStateInfo(val state: Int, val banner: BannerAd)

/*
 * Declares a banner ad request loader that also takes a BannerContainer2 configuration and can
 * unregister itself.
 */
package ads.loader

import ads.banner.BannerAd
import ads.banner.BannerContainer2
import bannerload.BannerLoadParams
import bidding.AdRequestLoader

internal interface RequestHandler : AdRequestLoader<BannerLoadParams, BannerAd> {
    fun setConfig(config: BannerContainer2)
    fun unregister()
}

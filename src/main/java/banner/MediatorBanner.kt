/*
 * Delegates every BannerAd call to the wrapped ad except getBidInfo, which returns bidData.
 */
package banner

import ads.banner.BannerAd
import bid.BidInfo

/** A banner the mediator loaded, with its bid as the mediator gave it (price and ad unit). */
internal class MediatorBanner(ad: BannerAd, val bidData: BidInfo) : BannerAd by ad {
    override fun getBidInfo(): BidInfo = bidData
}

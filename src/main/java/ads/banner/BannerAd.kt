package ads.banner

import android.view.View
import app.auction.AdInstance
import bid.BidInfo
import impression.ImpressionData
import results.LayoutProvider
import ads.banner.size.BannerLoaderParams as Config
import ads.banner.size.BannerSize as AdLoader

/**
 * A banner ad instance that can build its loader, be shown and report events.
 */
interface BannerAd : AdInstance {
    val impressionData: ImpressionData
    fun createLoader(config: Config): AdLoader
    fun show(): Boolean
    fun isShowing(): Boolean
    fun getBannerView(): View?
    fun sendEvent(event: BannerEvent)

    /** Its bid: the network and price it was bought at. */
    fun getBidInfo(): BidInfo = BidInfo(bid.network, bid.price)

    /** Its post-bid result: its bid. */
    fun getResult(layoutProvider: LayoutProvider): BidInfo = getBidInfo()
}

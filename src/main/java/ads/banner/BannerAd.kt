package ads.banner

import android.view.View
import app.auction.AdInstance
import impression.ImpressionData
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
}

/*
 * Sends BidMachine banner clicks to the owning ad as transition(2), and leaves the other banner
 * callbacks at their SimpleBannerListener defaults.
 */
package ads.bidmachine

import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener

class BannerClickListener(private val owner: BidMachineBannerAd) : SimpleBannerListener() {
    override fun onAdClicked(bannerView: BannerView) {
        owner.transition(2)
    }
}

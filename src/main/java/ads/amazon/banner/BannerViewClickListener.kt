/*
 * Forwards SDK click events to a CLICK transition and ad-open events to an IMPRESSION transition
 * on the wrapped banner.
 */
package ads.amazon.banner

import android.view.View
import ads.banner.BannerAd

internal class BannerViewClickListener(
    private val banner: AmazonBannerBid
) : BannerAdListenerBase() {
    override fun onAdClicked(view: View?) {
        banner.transition(BannerAd.EventType.CLICK)
    }

    override fun onAdOpen(view: View?) {
        banner.transition(BannerAd.EventType.IMPRESSION)
    }
}

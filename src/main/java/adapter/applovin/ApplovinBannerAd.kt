/*
 * Wraps a loaded MAX banner view so it can be shown in a BannerContainer and later torn down. show
 * places the view in the container, attaches a listener that records impressions and clicks, then
 * makes the view visible. destroy releases the MAX view and detaches the held one. The nullable
 * view field is the shared state: after destroy clears it, createView returns null and show
 * returns false.
 */
package adapter.applovin

import android.view.View
import app.extensions.ViewUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.lorrafen.ads.AdNetwork
import ads.applovin.ImpressionTracker
import ads.banner.AbstractBanner
import ads.banner.BannerContainer
import ads.banner.max.BaseMaxAdViewListener
import ads.banner.max.BiddingAdUnitIds
import ads.banner2.BannerEventReporter
import app.ads.mediation.BidType
import impression.ImpressionParams

internal class ApplovinBannerAd(
    private val bidType: BidType,
    private val container: BannerContainer,
    private var view: MaxAdView?,
    private val maxAdView: MaxAdView,
    impressionParams: ImpressionParams,
    reporter: BannerEventReporter,
) : AbstractBanner(impressionParams, reporter) {

    /**
     * Holds only the Inneractive provider. In show, an impression from a network in this set must
     * pass canShow, and any other network takes the transition(1) branch instead.
     */
    private val networkAllowList = BiddingAdUnitIds(setOf(AdNetwork.Inneractive.adProvider))
    private val impressionTracker = ImpressionTracker()

    /**
     * The SDK view is destroyed first, then the held view is hidden and detached. Clearing the
     * field afterwards makes later show and createView calls see null.
     */
    override fun destroy() {
        maxAdView.destroy()
        view?.let {
            it.visibility = View.GONE
            ViewUtils.detach(it)
        }
        view = null
        super.destroy()
    }

    override fun getAdType(): BidType {
        return bidType
    }

    override fun createView(): View? {
        return view
    }

    /**
     * Returns true only when the view is still held and the network gate passes, and false
     * otherwise without touching the container.
     */
    override fun show(): Boolean {
        val internalAd = view
        if (internalAd != null &&
            when (!networkAllowList.adUnits.contains(impressionData.network.adProvider)) {
                true -> transition(1)
                false -> canShow()
            }
        ) {
            // The view is added to the container before the display listener is attached and
            // it is made visible.
            container.addBannerView(internalAd)
            maxAdView.setListener(
                object : BaseMaxAdViewListener() {
                    override fun onAdDisplayed(ad: MaxAd) {
                        logger.i { "[ApplovinBanner] onAdImpression" }
                        impressionTracker.track(ad, impressionData)
                        transition(1)
                    }

                    override fun onAdClicked(ad: MaxAd) {
                        logger.i { "[ApplovinBanner] onAdClicked" }
                        transition(2)
                    }
                },
            )
            internalAd.visibility = View.VISIBLE
            return true
        } else {
            return false
        }
    }
}

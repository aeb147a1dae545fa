/*
 * Wraps a loaded Amazon banner view as a bid. Construction sends the view's listener events to
 * click and impression handling. show() attaches the view only when the impression transition
 * succeeds, and destroy() tears the view down.
 */
package ads.amazon.banner

import android.view.View
import ads.banner.AbstractBanner
import ads.banner.BannerAd
import ads.banner.BannerContainer
import ads.banner2.BannerEventReporter
import app.ads.mediation.BidType
import app.extensions.detachFromParent
import com.amazon.device.ads.DTBAdView
import impression.ImpressionData

internal class AmazonBannerBid(
    private val bidType: BidType,
    impressionData: ImpressionData,
    reporter: BannerEventReporter,
    private val adView: DTBAdView,
    private val listenerProxy: DelegatingBannerListener,
    private val bannerContainer: BannerContainer
) : AbstractBanner(impressionData, reporter) {

    /**
     * Nullable copy of adView, cleared by destroy(), so that afterwards createView() yields null
     * and show() returns false.
     */
    private var view: DTBAdView? = adView

    init {
        // Replaces the proxy's previous delegate, which is the load callback set in loadBid, so
        // later SDK events reach this banner's click and impression transitions.
        listenerProxy.delegate = BannerViewClickListener(this)
    }

    override fun getAdType(): BidType = bidType

    override fun createView(): View? = view

    override fun destroy() {
        listenerProxy.delegate = null
        adView.destroy()

        /* Hide the view and detach it from its parent */
        view?.apply {
            visibility = View.GONE
            detachFromParent()
        }
        view = null

        super.destroy()
    }

    override fun show(): Boolean {
        val adView = this.view ?: return false

        // When transition returns false, the view is neither attached nor made visible, and show
        // reports false.
        return if (transition(BannerAd.EventType.IMPRESSION)) {
            bannerContainer.attach(adView)
            adView.visibility = View.VISIBLE

            true
        } else {
            false
        }
    }
}

/*
 * Wraps a loaded MAX banner view as an AbstractBanner whose bid is the event's stored revenue
 * times 1000. At creation it installs the impression listener on the view. When shown, providers
 * in the filter depend on canShow(), while others move to IMPRESSION at that point. destroy
 * detaches and hides the view, empties it, and marks it as not in use.
 */
package ads.banner.max

import ads.banner.AbstractBanner
import ads.banner2.BannerEventListener as BannerEventReporter
import android.view.View
import app.ads.mediation.BidType
import pricefloor.FloorPolicy as PriceCeiling
import com.lorrafen.ads.AdNetwork
import impression.Bid
import maxsdk.AdEvent
import maxsdk.BundleFactory

internal class MaxBannerAd(
    bannerView: MaxBannerView,
    impression: AdEvent,
    eventReporter: BannerEventReporter,
    priceCeiling: PriceCeiling?,
) : AbstractBanner(impression, eventReporter) {

    private val reusable: Boolean = true

    /** Its price (CPM): the revenue MAX gave for the ad's impression, per mille. */
    override val bid = Bid(impression.network, impression.extras.getDouble(BundleFactory.REVENUE) * 1_000.0)

    private var bannerView: MaxBannerView? = bannerView

    /**
     * Holds only Inneractive; both BannerImpressionListener and show check it.
     */
    val networkFilter: AdProviderFilter = AdProviderFilter(setOf(AdNetwork.Inneractive.adProvider))

    init {
        bannerView.setListener(BannerImpressionListener(this, impression, priceCeiling))
    }


    override fun destroy() {
        bannerView?.let {
            it.setListener(null)
            it.setVisibility(View.GONE)
            it.removeAllViews()
            it.inUse.set(false)
        }
        
        // After this, show returns false and createView returns null.
        bannerView = null
        super.destroy()
    }

    fun isReusable(): Boolean {
        return reusable
    }

    override fun bidType(): BidType? {
        return null
    }

    override fun createView(): View? {
        return bannerView
    }
    
    override fun show(): Boolean {
        bannerView?.let {
            val canShow = when (impressionData.network.adProvider) {
                in networkFilter.adProviders -> canShow()
                else -> transition(AdState.IMPRESSION)
            }
            
            if (canShow) {
                it.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }
}

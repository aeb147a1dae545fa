/*
 * Wraps a loaded Ad Manager view as a banner on top of AbstractBanner: it exposes the view,
 * reports the bid type, and drives base-class state transitions on show and when the ad is opened.
 * Replacing the view's listener in init sends later ad events to BannerOpenedListener instead of
 * the load callback. After destroy the view reference is null, so show returns false and
 * createView returns null.
 */
package ads.admanager.banner

import ads.banner.AbstractBanner
import ads.banner2.BannerEventReporter
import android.view.View
import app.ads.mediation.BidType
import app.extensions.removeFromParent
import com.google.android.gms.ads.admanager.AdManagerAdView
import impression.ImpressionData

internal class AdManagerBannerAdapter(
    private val bidType: BidType,
    adView: AdManagerAdView,
    impressionData: ImpressionData,
    eventReporter: BannerEventReporter
) : AbstractBanner(impressionData, eventReporter) {

    private var adView: AdManagerAdView? = adView

    init {
        adView.adListener = BannerOpenedListener(this)
    }

    override fun getAdType(): BidType {
        return bidType
    }

    override fun createView(): View? {
        return adView
    }

    override fun show(): Boolean {
        // transition(1) is tried only when a view exists, and the view becomes visible only if
        // that transition succeeds.
        val result = adView != null && transition(1)
        if (result) {
            adView?.visibility = View.VISIBLE
        }
        return result
    }

    override fun destroy() {
        adView?.let {
            it.visibility = View.GONE
            it.removeFromParent()
            it.destroy()
        }
        adView = null
        super.destroy()
    }

}

/*
 * Wraps a loaded BidMachine BannerView as a banner that can be shown, reported to mediation as a
 * win or a loss, and destroyed. Construction installs a BannerClickListener, so clicks drive
 * transition(2). show drives transition(1) and makes the view visible only when that transition is
 * accepted. destroy drops the view reference, after which createView returns null and show returns
 * false.
 */
package ads.bidmachine

import ads.banner.AbstractBanner
import ads.banner2.BannerEventReporter
import android.view.View
import app.ads.mediation.BidType
import app.extensions.ViewUtils
import impression.ImpressionData
import io.bidmachine.AdRequest
import io.bidmachine.banner.BannerView

class BidMachineBannerAd(
    override val adType: BidType,
    bannerView: BannerView,
    impressionData: ImpressionData,
    eventReporter: BannerEventReporter,
    private val adRequest: AdRequest<*, *, *>
) : AbstractBanner(impressionData, eventReporter) {

    private var bannerView: BannerView? = bannerView

    init {
        bannerView.listener = BannerClickListener(this)
    }

    override fun notifyWin(): Boolean {
        adRequest.notifyMediationWin()
        return true
    }

    override fun notifyLoss(): Boolean {
        adRequest.notifyMediationLoss()
        return true
    }

    override fun createView(): View? = bannerView

    override fun show(): Boolean {
        val view = bannerView ?: return false
        // A rejected transition leaves the view's visibility unchanged and reports false.
        return if (transition(1)) {
            view.visibility = View.VISIBLE
            true
        } else {
            false
        }
    }

    override fun destroy() {
        bannerView?.run {
            listener = null
            visibility = View.GONE
            ViewUtils.detach(this)
            destroy()
        }
        // Once the reference is null, a second destroy skips the view cleanup and show returns
        // false.
        bannerView = null
        super.destroy()
    }

}

/*
 * Adapts an impression to the abstract banner: subclasses supply the view, and the bid comes from
 * the impression's network and price.
 */
package ads.banner

import ads.banner2.BannerEventListener
import android.view.View
import app.ads.ironsource.AdImpression
import impression.Bid

/** A banner ad over the abstract banner's state machine whose view is a property and whose price is its impression's. */
internal abstract class AdContentTracker(
    impression: AdImpression,
    reporter: BannerEventListener,
) : AbstractBanner(impression, reporter) {
    abstract val view: View?

    override val bid = Bid(impression.network, impression.bid.price)

    override fun createView(): View? = view
}

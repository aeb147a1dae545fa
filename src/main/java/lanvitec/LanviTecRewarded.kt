/*
 * Wraps a cross promo campaign as a rewarded ad. Its lifecycle and showing state come from the
 * holder that the campaign's screen updates.
 */
package lanvitec

import ads.rewarded2.RewardedAd2
import android.app.Activity
import app.session.SessionTracker
import impression.Bid
import impression.ImpressionDataImpl
import kotlinx.coroutines.flow.Flow

/** A cross promo campaign shown in place of a rewarded ad; [holder] carries its screen's state. */
internal class LanviTecRewarded(
    override val impressionData: ImpressionDataImpl,
    private val holder: LanviTecStateHolder,
    private val sessionTracker: SessionTracker,
    private val campaign: Campaign
) : RewardedAd2 {

    /** A cross promo campaign that can be shown as a rewarded ad. */
    interface Campaign {
        val creativeId: String?

        fun show(activity: Activity, placement: String, holder: LanviTecStateHolder): Boolean
    }

    /**
     * The same stream as lifecycle, for callers that read it directly.
     */
    val states: Flow<Int> get() = holder.states

    /**
     * Priced from the impression's revenue, which is what the auction compares.
     */
    override val bid = Bid(impressionData.network, impressionData.revenue)
    override val lifecycle: Flow<Int> get() = holder.states
    override val isShowing: Boolean get() = holder.isShowing

    /**
     * Refused only while the holder reports showing, unlike the interstitial, which also refuses
     * after a close.
     */
    override fun show(activity: Activity, placement: String): Boolean =
        !holder.isShowing && campaign.show(activity, placement, holder)

    /** The campaign's screen closes itself; nothing is held once it is dropped. */
    override fun destroy() {}
}

/*
 * Wraps a cross promo campaign as an interstitial whose state comes entirely from its callback,
 * which the campaign's screen updates.
 */
package lanvitec

import android.app.Activity
import base.AdState
import impression.ImpressionData
import impression.ImpressionDataImpl
import interstitial.Interstitial
import kotlinx.coroutines.flow.StateFlow

/**
 * A cross promo campaign shown in place of an interstitial; [callback] carries its screen's state.
 */
class LanviTecInterstitial(
    private val impressionData: ImpressionDataImpl,
    private val callback: LanviTecInterstitialCallback,
    private val campaign: Campaign
) : Interstitial {

    /** A cross promo campaign that can be shown as an interstitial. */
    interface Campaign {
        fun getCreativeId(): String?

        fun show(activity: Activity, placement: String, callback: LanviTecInterstitialCallback): Boolean
    }

    val stateFlow: StateFlow<AdState> = callback.state

    /**
     * Shows only from IDLE. The callback's own methods move the state only to SHOWING or CLOSED,
     * so through them a closed instance refuses any further show.
     */
    override fun show(activity: Activity, placement: String): Boolean =
        callback.state.value == AdState.IDLE && campaign.show(activity, placement, callback)

    /** The campaign's screen closes itself; nothing is held once it is dropped. */
    override fun destroy() {}

    /**
     * CLOSED and IDLE both count as not showing.
     */
    override fun isShowing(): Boolean = callback.state.value == AdState.SHOWING

    override fun getImpressionData(): ImpressionData = impressionData
}

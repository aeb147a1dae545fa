/*
 * Adapts a MAX interstitial controller to the auction's ad instance and to the interstitial
 * contract. It replays the controller's Rx states as a flow.
 */
package interstitial

import ads.max.bidding.MaxInterstitialController
import android.app.Activity
import app.auction.AdInstance
import impression.Bid
import impression.ImpressionData
import impression.ImpressionDataImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A loaded MAX interstitial as its load cycle holds it: its controller (whose states, 3 displayed,
 * 4 display failed, 5 clicked, 6 hidden, 7 destroyed, are its lifecycle) and its impression.
 */
internal class InterstitialAd(
    val controller: MaxInterstitialController,
    private val impressionData: ImpressionDataImpl
) : AdInstance, Interstitial {
    /**
     * Replay 1 lets a late collector see the latest state. The extra buffer lets tryEmit accept
     * states that a slow collector has not taken yet.
     */
    private val states = MutableSharedFlow<Int>(replay = 1, extraBufferCapacity = 16)

    init {
        controller.stateFlow.subscribe { states.tryEmit(it) }
    }

    /**
     * Priced from the impression's revenue, so the auction compares it by that amount.
     */
    override val bid = Bid(impressionData.network, impressionData.revenue)
    override val lifecycle: Flow<Int> get() = states

    override fun show(activity: Activity, placement: String): Boolean = controller.show(activity, placement)

    override fun destroy() = controller.destroy()

    override fun isShowing(): Boolean = controller.isActive

    override fun getImpressionData(): ImpressionData = impressionData
}

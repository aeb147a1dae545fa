/*
 * Wraps a rewarded controller, translating its state codes into the lifecycle codes the game sees
 * and forwarding show, destroy and the active flag. The translation starts in the constructor, and
 * the replayed flow lets a late collector see the latest code.
 */
package rewardedad

import ads.applovin.max.RewardedController
import ads.rewarded2.RewardedAd2
import android.app.Activity
import impression.Bid
import impression.ImpressionDataImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A loaded MAX rewarded ad: its controller's states as the game is told them (1 cached, 2 shown,
 * 3 clicked, 4 completed, 5 closed), and 0 once it can no longer show (display failed, destroyed).
 */
internal class RewardedAd(
    private val controller: RewardedController,
    override val impressionData: ImpressionDataImpl
) : RewardedAd2 {
    /**
     * Replay keeps the latest code for new collectors; the extra buffer of 16 lets tryEmit from
     * the Rx callback succeed while collectors lag.
     */
    private val states = MutableSharedFlow<Int>(replay = 1, extraBufferCapacity = 16)
    /**
     * Ensures 0 is emitted only once, even when both a playback error and a destroy arrive.
     */
    private var gone = false

    init {
        states.tryEmit(1)
        // Controller codes 0, 1 and 2 produce nothing; for example, 3 (playing) becomes 2 (shown).
        controller.stateFlow.subscribe { state ->
            when (state) {
                3 -> states.tryEmit(2)
                5 -> states.tryEmit(3)
                6 -> states.tryEmit(4)
                7 -> states.tryEmit(5)
                4, 8 -> if (!gone) {
                    gone = true
                    states.tryEmit(0)
                }
            }
        }
    }

    override val bid = Bid(impressionData.network, impressionData.revenue)
    override val isRewarded: Boolean get() = true
    override val lifecycle: Flow<Int> get() = states
    override val isShowing: Boolean get() = controller.isActive

    override fun show(activity: Activity, placement: String): Boolean = controller.show(activity, placement)

    override fun destroy() = controller.destroy()
}

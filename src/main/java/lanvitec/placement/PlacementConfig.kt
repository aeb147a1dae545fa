/*
 * Wraps a rewarded campaign as a cross-promo ad of type REWARDED whose reward callback fires at
 * most once per instance.
 */
package lanvitec.placement

import ads.lanvitec.AdType
import ads.lanvitec.BaseLanviTecAd
import ads.lanvitec.LanviTecAd
import com.lorrafen.lanvitec.controller.LanviTecControllerImpl
import dependencies.AdDependencies
import lanvitec.event.AdEventTracker
import playable2.RewardedCampaignInfo
import rewarded.RewardedListener

/**
 * Rewarded variant of the cross-promo ad: as the base ad, and it reports the reward the screen
 * grants, once per show.
 */
internal class PlacementConfig(
    campaign: RewardedCampaignInfo,
    dependencies: AdDependencies,
    eventTracker: AdEventTracker,
    controller: LanviTecControllerImpl,
) : BaseLanviTecAd<RewardedListener>(campaign, dependencies, eventTracker, controller), LanviTecAd {
    override val type: AdType = AdType.REWARDED

    /**
     * Latches after the first reward call, so any later call does nothing.
     */
    private var rewarded = false

    fun setListener(listener: RewardedListener) {
        this.listener = listener
    }

    /** The user earned the reward: tells the listener, once. */
    fun reward() {
        // The flag flips even when no listener is set, so a listener set afterwards is never told
        // of this reward.
        if (!rewarded) {
            rewarded = true
            listener?.onReward()
        }
    }
}

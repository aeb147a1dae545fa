package rewarded

import ads.lanvitec.LanviTecListener

/**
 * Callbacks of a rewarded cross-promo: show and close as for any campaign, plus the reward.
 */
internal interface RewardedListener : LanviTecListener {
    /** The user earned the reward. */
    fun onReward()
}

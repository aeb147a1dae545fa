/*
 * Extends an ad instance with its show state and impression data; show takes the activity and
 * placement and returns a Boolean.
 */
package ads.rewarded2

import android.app.Activity
import app.auction.AdInstance
import impression.ImpressionDataImpl

/**
 * One loaded rewarded ad (or cross promo in its place): its show, whether it is on screen and its
 * impression; its [lifecycle] carries the states the game is told.
 */
internal interface RewardedAd2 : AdInstance {
    val isShowing: Boolean
    val impressionData: ImpressionDataImpl

    fun show(activity: Activity, placement: String): Boolean
}

/*
 * Logger for the rewarded controller, with a log alias that returns itself.
 */
package logs

import logging.Logger2

/** Logger of the rewarded controller. */
object RewardedLog : Logger2("RewardedLog", "com.lorrafen.ads.rewarded") {
    val log: Logger2 get() = this
}

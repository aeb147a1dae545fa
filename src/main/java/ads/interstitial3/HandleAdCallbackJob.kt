/*
 * Restarts the interstitial load cycle, first logging the start with the cycle's tag.
 */
package ads.interstitial3

import bannerlog.BannerLog
import java.util.logging.Level

class HandleAdCallbackJob(private val cycle: InterstitialLoadCycle) {

    suspend fun run() {
        BannerLog.log(Level.FINE) { "${cycle.logTag} Start by InterstitialState.CLOSED" }
        cycle.start()
    }
}

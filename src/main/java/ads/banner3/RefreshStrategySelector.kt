/*
 * Picks the current refresh strategy from a list by comparing each strategy's rate with a rate
 * counter.
 */
package ads.banner3

import bannerlog.BannerLog
import refresh.RefreshStrategy
import java.util.NoSuchElementException
import java.util.logging.Level

class RefreshStrategySelector {

    lateinit var strategies: List<RefreshStrategy>
    lateinit var currentStrategy: RefreshStrategy
    var currentRate = 0

    fun selectStrategy() {
        // Scans from the end and takes the first strategy whose rate is at most currentRate; with
        // rates 0, 10 and 30 and currentRate 15, it picks the one with rate 10.
        for (i in strategies.lastIndex downTo 0) {
            val strategy = strategies[i]
            if (strategy.rate() <= currentRate) {
                // currentStrategy must be set before the first call, or reading this lateinit
                // property throws.
                if (currentStrategy != strategy) {
                    currentStrategy = strategy
                    val log = BannerLog.log
                    if (log.enabled) {
                        log.logger.log(Level.FINE, "[RefreshRate] strategy changed to: $strategy")
                    }
                }
                return
            }
        }
        // Reached when no strategy qualifies, including when the list is empty.
        throw NoSuchElementException("List contains no element matching the predicate.")
    }
}

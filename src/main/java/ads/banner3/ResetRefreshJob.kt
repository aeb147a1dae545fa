/*
 * Acts as a suspend job that ignores the event code, logs, and sets the selector's rate back to
 * zero.
 */
package ads.banner3

import bannerlog.BannerLog
import java.util.logging.Level

class ResetRefreshJob(
    private val refreshController: RefreshStrategySelector
) : suspend (Int) -> Unit {
    override suspend operator fun invoke(eventCode: Int) {
        val log = BannerLog.log
        if (log.enabled) {
            log.logger.log(Level.CONFIG, "[RefreshRate] reset barrier")
        }
        refreshController.currentRate = 0
        // At rate 0, only a strategy with rate 0 or below can match; otherwise this call throws.
        refreshController.selectStrategy()
    }
}

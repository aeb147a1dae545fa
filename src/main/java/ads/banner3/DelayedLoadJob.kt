/*
 * Runs the given load on the main scope after it waits first for the delay and then for the
 * tracker's foreground flow to emit 101; start and stop both cancel any pending run, so at most
 * one waits.
 */
package ads.banner3

import ads.utils.ApplicationTracker
import app.scopes.AppScopes
import bannerlog.BannerLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.logging.Level

/**
 * Starts one of the banner controller's loads after a delay, once the app is in the foreground; [job] is the pending
 * start, null when none waits. A new [start] replaces the pending one.
 */
internal class DelayedLoadJob(
    private val applicationTracker: ApplicationTracker,
    private val load: () -> Unit,
    private val tag: String
) {
    @Volatile
    var job: Job? = null
        private set

    fun start(delayMs: Long) {
        job?.cancel()
        job = AppScopes.mainScope.launch {
            delay(delayMs)
            applicationTracker.observeForeground(true).first { it == 101 }
            // Cleared before load runs, so a start called from inside load does not cancel this
            // running coroutine.
            job = null
            if (BannerLog.isEnabled) {
                BannerLog.logger.log(Level.CONFIG, "$tag start after $delayMs ms")
            }
            load()
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}

/*
 * Waits timeout seconds, then emits one Unit on the watcher's closeEvents; a timeout of zero or
 * less emits at once.
 */
package interstitial

import java.util.concurrent.CancellationException
import java.util.logging.Level
import kotlinx.coroutines.delay
import log.InterstitialLog
import kotlin.time.Duration.Companion.seconds

class TimerJob(val timeout: Int, val watcher: InterstitialCloseButtonWatcherImpl) {

    suspend operator fun invoke() {
        val tag = watcher.tag
        try {
            delay(timeout.seconds)
            watcher.closeEvents.emit(Unit)
        } catch (e: CancellationException) {
            InterstitialLog.log(Level.CONFIG) { "$tag: Timer was cancelled." }
        } catch (e: Exception) {
            e.printStackTrace()
            InterstitialLog.log(Level.SEVERE) { "$tag: start timer exception: ${e.message}" }
        }
    }
}

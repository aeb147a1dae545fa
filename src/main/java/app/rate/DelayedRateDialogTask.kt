/*
 * Waits the given number of milliseconds and then asks RateManager to show the rate dialog,
 * discarding its Boolean result.
 */
package app.rate

import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class DelayedRateDialogTask(
    private val delay: Long,
    private val rateManager: RateManager
) {

    suspend fun run() {
        kotlinx.coroutines.delay(delay.toDuration(DurationUnit.MILLISECONDS))
        rateManager.showRateDialogActivity()
    }
}

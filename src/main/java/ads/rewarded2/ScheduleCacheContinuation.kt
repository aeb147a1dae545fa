/*
 * Suspends for delayMillis milliseconds, then reports the scheduled-cache state; cancelling the
 * coroutine during the delay skips the report.
 */
package ads.rewarded2

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

internal suspend fun scheduleCacheAfterDelay(controller: RewardedControllerImpl, delayMillis: Long) {
    val durationMs = delayMillis.toDuration(DurationUnit.MILLISECONDS)
    delay(durationMs)
    controller.reportState("scheduled cache")
}

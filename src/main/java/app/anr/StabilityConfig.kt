/*
 * Carries the stability settings; DefaultStabilityConfig supplies IMMEDIATE, the delay mode
 * StabilityConfigMapper passes in.
 */
package app.anr

import anr.DelayMode

/**
 * The stability tracker's state: whether ANR detection is interrupted and the ANR killer's
 * settings. The second flag and the mode are passed by the tracker and read by nothing built.
 */
class StabilityConfig(
    val isInterrupted: Boolean,
    flag: Boolean,
    val anrConfig: AnrKillerConfig,
    mode: DelayMode
)

object DefaultStabilityConfig {
    val defaultMode = DelayMode.IMMEDIATE
}

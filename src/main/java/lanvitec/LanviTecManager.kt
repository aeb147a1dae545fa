/*
 * Decides whether a LanviTec ad may be shown by running an ordered list of checks on the config,
 * the session count and the impression history. The first failing check returns false and logs its
 * reason. impressionEveryN switches modes: at zero, a daily impression minimum and a time delay
 * apply; above zero, a gap rule and a multiple-of-N rule apply instead. The config is mutable, so
 * each call reads the latest one.
 */
package lanvitec

import app.interstitial2.EasyInterstitialType
import app.interstitial.LanviTecConfig
import app.session.SessionTracker
import anr.AnrDailyCounter

import java.util.concurrent.TimeUnit

/**
 * Allows to determine whether LanviTec ad could be shown or not.
 */
internal class LanviTecManager(
    initialConfig: LanviTecConfig,
    private val adDependencies: LanviTecDependencies,
    private val sessionTracker: SessionTracker,
    private val impressionTracker: AnrDailyCounter
) {

    /**
     * Replaceable at runtime; every check reads this field afresh.
     */
    internal var config: LanviTecConfig = initialConfig

    fun canShow(placement: String? = null): Boolean {
        EasyInterstitialType.EASY_INTER.d {
            "[LanviTecManager] CONFIG: $config"
        }

        return when {
            !config.isEnabled -> {
                EasyInterstitialType.EASY_INTER.d {
                    "[LanviTecManager] can't show LanviTec: disabled in config"
                }
                false
            }

            // A null placement skips this check, so the default call ignores the placement list.
            placement != null && !config.placements.contains(placement) -> {
                EasyInterstitialType.EASY_INTER.d {
                    "[LanviTecManager] can't show LanviTec: placement is not declared in the config"
                }
                false
            }

            sessionTracker.session.count < config.sessionCount -> {
                EasyInterstitialType.EASY_INTER.d {
                    "[LanviTecManager] can't show LanviTec: session count is not reached"
                }
                false
            }

            // The daily minimum applies only in the zero mode; a negative impressionEveryN skips
            // it and every other N-based check.
            config.impressionEveryN == 0 && impressionTracker.impressionsToday() < config.impressionCount -> {
                EasyInterstitialType.EASY_INTER.d {
                    "[LanviTecManager] can't show LanviTec: impression count is not reached"
                }
                false
            }

            // Reaching the cap exactly already blocks: userCap 5 with 5 counted fails.
            impressionTracker.userCapCount() >= config.userCap -> {
                EasyInterstitialType.EASY_INTER.d {
                    "[LanviTecManager] can't show LanviTec: user cap was reached"
                }
                false
            }

            // Logs its own reason inside the helper, so this branch adds none.
            !isImpressionDelayExpired() -> {
                false
            }

            !isGapConditionSatisfied() -> {
                EasyInterstitialType.EASY_INTER.d {
                    "[LanviTecManager] can't show LanviTec: Impression Every N gap condition is not met: " +
                        "counter: ${impressionTracker.impressionCounter() + 1}, " +
                        "impressionEveryN: ${config.impressionEveryN}"
                }
                false
            }

            !isMultipleConditionSatisfied() -> {
                EasyInterstitialType.EASY_INTER.d {
                    "[LanviTecManager] can't show LanviTec: LanviTec ad not shown because the impression count (" +
                        "${impressionTracker.impressionCounter()}) is not a multiple of impression_every_n param (" +
                        "${config.impressionEveryN})."
                }
                false
            }

            else -> {
                true
            }
        }
    }

    /**
     * Check impression delay logic if 'impression_every_n' parameter is 0.
     */
    private fun isImpressionDelayExpired(): Boolean {
        // Skipped outside the zero mode or when the delay is zero or negative.
        if (config.impressionEveryN != 0 || config.impressionDelaySec <= 0) return true

        val now = System.currentTimeMillis()
        val lastImpressionTime = impressionTracker.lastImpressionTime
        val elapsedTime = now - lastImpressionTime
        // Truncates to whole seconds, so 30,999 ms counts as 30.
        val elapsedTimeSec = TimeUnit.MILLISECONDS.toSeconds(elapsedTime)
        // Strictly greater: with a 30 s delay, 30 s elapsed blocks and 31 s passes.
        return if (elapsedTimeSec > config.impressionDelaySec) {
            true
        } else {
            EasyInterstitialType.EASY_INTER.d {
                "[LanviTecManager]: Can't show LanviTec because impression delay timeout has not yet expired. " +
                        "(Config delay: ${config.impressionDelaySec}, " +
                        "Elapsed time: $elapsedTimeSec)"
            }
            false
        }
    }

    private fun isGapConditionSatisfied(): Boolean {
        if (config.impressionEveryN <= 0) return true

        // Adds one to count the impression about to happen; with N 3 and 1 impression so far, the
        // counter is 2 and 3 <= 2 fails.
        val counter = impressionTracker.impressionCounter() + 1
        return config.impressionEveryN <= counter
    }

    private fun isMultipleConditionSatisfied(): Boolean {
        if (config.impressionEveryN <= 0) return true

        val counter = impressionTracker.impressionCounter() + 1
        val shouldShow = counter % config.impressionEveryN == 0
        // With N 3, 5 prior impressions give counter 6, a multiple, so it passes; 4 prior give 5,
        // which still passes when isPassEnabled is off.
        return shouldShow || !config.isPassEnabled
    }

}

/*
 * Read-only stability figures; implementations supply the intervals and callers only read them.
 */
package stats

/**
 * Stability figures the game reads: seconds since the last crash and since the last ANR, or -1
 * when none is recorded.
 */
interface AdsStatsSource {
    fun getLastCrashTimeInterval(): Long
    fun getLastAnrTimeInterval(): Long
}

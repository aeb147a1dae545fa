/*
 * Reads session count, ad id and time spent from the Adjust activity state on every access rather
 * than caching them.
 */
package com.adjust.sdk

import app.lifecycle.adjust.AdjustSessionInfo

/**
 * Reads the session values of the Adjust SDK's activity state (in this package for its fields).
 */
internal data class AdjustSessionInfoImpl(
    private val activityState: ActivityState,
    override val source: AdjustSessionInfo.Source,
) : AdjustSessionInfo {

    override val sessionCount: Int
        get() = activityState.sessionCount

    override val adId: String?
        get() = activityState.adid

    /**
     * Rounds milliseconds to the nearest second: 1,499 gives 1, and 1,500 gives 2.
     */
    override val timeSpentSeconds: Long
        get() = (activityState.timeSpent + 500) / 1000
}

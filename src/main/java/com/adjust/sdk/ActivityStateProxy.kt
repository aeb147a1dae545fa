/*
 * Gives a read-only view that reads the wrapped ActivityState again on every access.
 */
package com.adjust.sdk

class ActivityStateProxy(private val activityState: ActivityState) {
    val lastInterval: Long
        get() = activityState.lastInterval

    val timeSpentSeconds: Long
        get() = (activityState.timeSpent + 500) / 1000

    val sessionLength: Long
        get() = activityState.sessionLength

    val uuid: String
        get() = activityState.uuid

    val sessionCount: Int
        get() = activityState.sessionCount

    val subSessionCount: Int
        get() = activityState.subsessionCount
}

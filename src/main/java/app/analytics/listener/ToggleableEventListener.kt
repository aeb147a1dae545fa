/*
 * Adds an enabled flag to the analytics event listener contract.
 */
package app.analytics.listener

interface ToggleableEventListener : AnalyticsEventListener {
    val isEnabled: Boolean
}

/*
 * Holds the analytics manager that ScreenNameController uses to send its screen-time events.
 */
package screen.analytics

import analytics2.AnalyticsManager

internal class ScreenTrackerConfig(val analytics: AnalyticsManager)

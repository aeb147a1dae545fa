/*
 * Holds a single AnalyticsManager reference exposed as a read-only property.
 */
package ads.analytics

import analytics2.AnalyticsManager

internal class AnalyticsHolder(
    val analytics: AnalyticsManager
)

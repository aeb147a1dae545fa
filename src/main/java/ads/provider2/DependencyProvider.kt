/*
 * Bundles the clock, analytics dispatcher, event params and event consumer that ad code needs.
 */
package ads.provider2

import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.utils.Clock
import firstparty.AdConfig

interface DependencyProvider {

    val dispatcher: AnalyticsManager

    val params: AdEventLogger

    val clock: Clock

    val eventConsumer: AdConfig
}

/*
 * Implements DependencyProvider by exposing the constructor's clock, analytics dispatcher, event
 * params and first-party event consumer directly as its properties.
 */
package ads.provider2

import analytics2.AnalyticsManager
import anr.AnrDailyCounter
import app.analytics2.AdEventSink
import app.utils.Clock
import firstparty.AdConfig

class DefaultDependencyProvider(
    anrDailyCounter: AnrDailyCounter,
    override val clock: Clock,
    override val dispatcher: AnalyticsManager,
    override val params: AdEventSink,
    firstPartyEventConsumer: AdConfig
) : DependencyProvider {

    override val eventConsumer: AdConfig = firstPartyEventConsumer
}

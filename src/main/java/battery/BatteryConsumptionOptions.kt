/*
 * Groups an AnalyticsApi and an OptionsProvider so they travel together.
 */
package battery

import analytics2.AnalyticsApi
import options.OptionsProvider

class BatteryConsumptionOptions(
    val config: AnalyticsApi,
    val options: OptionsProvider,
)

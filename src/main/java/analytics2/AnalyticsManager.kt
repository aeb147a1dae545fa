/*
 * Adds ML event lookup, extra-param calls and real-time revenue tracking to the hub contract, plus
 * setters that plug in the first two delegates.
 */
package analytics2

import tracking.RevenueEvent as RealTimeRevenueEvent

interface AnalyticsManager : AnalyticsApi, MlEventsSource, ExtraParamsApi {
    fun setMlAnalytics(mlAnalytics: MlEventsSource)
    fun setExtraParamsApi(extraParamsApi: ExtraParamsApi)

    fun trackRealTimeRevenue(event: RealTimeRevenueEvent)
}

package analytics2

import tracking.RealTimeRevenueEvent

/**
 * Full analytics surface, combining event hub, ML events and extra parameters.
 */
interface AnalyticsManager : AnalyticsApi, MlEventsSource, ExtraParamsApi {
    fun setMlAnalytics(mlAnalytics: MlAnalytics)
    fun setExtraParamsApi(extraParamsApi: MlAnalytics)

    fun trackRealTimeRevenue(event: RealTimeRevenueEvent)
}

/*
 * type tells a daily total from a real-time report; currency names the unit of revenue.
 */
package tracking

import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * An analytics event that carries ad revenue; its type says how the revenue is reported.
 */
interface RevenueEvent : AnalyticsEvent {
    val type: Type
    val revenue: Double
    val currency: String

    enum class Type {
        DAILY_REVENUE,
        REAL_TIME_REVENUE
    }
}

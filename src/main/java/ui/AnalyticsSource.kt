/*
 * One read-only list of analytics services.
 */
package ui

import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData

/**
 * The analytics services the e-privacy consent covers.
 */
interface AnalyticsSource {
    val analyticsList: List<AnalyticsData>
}

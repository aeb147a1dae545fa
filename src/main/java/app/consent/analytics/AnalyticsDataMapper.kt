/*
 * Turns an AnalyticsData entry into a string by running its check against the list state info
 * given at construction and stringifying the result.
 */
package app.consent.analytics

import app.consent.gdpr.check
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsListStateInfo

class AnalyticsDataMapper(private val info: AnalyticsListStateInfo) :
    (AnalyticsData) -> String {

    override fun invoke(data: AnalyticsData): String {
        return data.check(info).toString()
    }
}

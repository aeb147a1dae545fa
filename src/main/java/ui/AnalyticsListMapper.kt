package ui

import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsListStateInfo

/**
 * Builds the consent state of an analytics list in which every service is allowed.
 */
internal object AnalyticsListMapper {
    fun map(list: List<AnalyticsData>): AnalyticsListStateInfo =
        AnalyticsListStateInfo(
            purposesConsent = list.purposes.associateWith { true },
            legIntConsent = list.legIntPurposes.associateWith { true },
        )
}

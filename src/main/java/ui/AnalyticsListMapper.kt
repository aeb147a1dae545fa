/*
 * Builds consent state maps keyed by service, covering only the services that have purposes or
 * legitimate-interest purposes.
 */
package ui

import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsListStateInfo

/**
 * Builds the consent state of an analytics list: every service allowed, or every purpose denied.
 */
object AnalyticsListMapper {
    /**
     * Service A with purposes and service B with only legitimate interest give purposes {A=true}
     * and legInt {B=true}.
     */
    fun map(list: List<AnalyticsData>): AnalyticsListStateInfo =
        AnalyticsListStateInfo(
            purposesConsent = list.purposes.associateWith { true },
            legIntConsent = list.legIntPurposes.associateWith { true },
        )

    /** Every purpose denied; the legitimate-interest values are the caller's. */
    fun rejectAll(list: List<AnalyticsData>, legIntConsent: Map<AnalyticsData, Boolean>): AnalyticsListStateInfo =
        AnalyticsListStateInfo(
            purposesConsent = list.purposes.associateWith { false },
            legIntConsent = legIntConsent,
        )
}

/*
 * Holds each analytics item's consent choices and works out which consent actually applies to each
 * item. An item whose legIntPurposes is not empty counts as allowed if either map allows it.
 * Otherwise only purposesConsent counts. An item missing from a map counts as denied. The
 * companion holds three preset states.
 */
package com.lorrafen.consent2.agreement.gdpr.analyticslist

import ui.legIntPurposes
import ui.purposes

data class AnalyticsListStateInfo(
    val purposesConsent: Map<AnalyticsData, Boolean>,
    val legIntConsent: Map<AnalyticsData, Boolean>
) {

    /**
     * This is computed once per instance for every AnalyticsData entry. For example, with
     * legIntConsent true and purposesConsent false, an item with legIntPurposes gives true and one
     * without gives false.
     */
    val effectiveConsent: Map<AnalyticsData, Boolean> =
        AnalyticsData.entries.associateWith { analyticsItem ->
            if (analyticsItem.legIntPurposes.isNotEmpty()) {
                // Elvis binds tighter than ||, so each lookup defaults to false before the two are
                // joined.
                legIntConsent[analyticsItem] ?: false || purposesConsent[analyticsItem] ?: false
            } else {
                purposesConsent[analyticsItem] ?: false
            }
        }

    companion object {

        /**
         * Purposes are all denied here, so only items whose legIntPurposes is not empty come out
         * allowed.
         */
        val legIntAllowed: AnalyticsListStateInfo =
            AnalyticsListStateInfo(
                purposesConsent = AnalyticsData.analyticsList.purposes.associateWith { false },
                legIntConsent = AnalyticsData.analyticsList.legIntPurposes.associateWith { true }
            )

        val allDenied: AnalyticsListStateInfo =
            AnalyticsListStateInfo(
                purposesConsent = AnalyticsData.analyticsList.purposes.associateWith { false },
                legIntConsent = AnalyticsData.analyticsList.legIntPurposes.associateWith { false }
            )

        val allAllowed: AnalyticsListStateInfo =
            AnalyticsListStateInfo(
                purposesConsent = AnalyticsData.analyticsList.purposes.associateWith { true },
                legIntConsent = AnalyticsData.analyticsList.legIntPurposes.associateWith { true }
            )
    }
}

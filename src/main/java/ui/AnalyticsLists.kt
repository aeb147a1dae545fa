package ui

import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData

/** The analytics services of the list that ask consent for purposes. */
internal val List<AnalyticsData>.purposes: List<AnalyticsData>
    get() = filter { it.purposes.isNotEmpty() }

/** The analytics services of the list that rely on legitimate interest. */
internal val List<AnalyticsData>.legIntPurposes: List<AnalyticsData>
    get() = filter { it.legIntPurposes.isNotEmpty() }

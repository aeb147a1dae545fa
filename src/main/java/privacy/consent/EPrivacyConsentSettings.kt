/*
 * Extends the generic consent settings with an analytics list version and two per-analytics
 * Boolean maps, for purpose and legitimate-interest consent.
 */
package privacy.consent

import app.consent3.ConsentSettings
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import app.preferences.Preference
import eprivacy.EPrivacyConsentState as CCProtectionEvent

interface EPrivacyConsentSettings : ConsentSettings<CCProtectionEvent> {
    val analyticsListVersion: Preference<Int>

    val analyticsPartnerConsent: Preference<Map<AnalyticsData, Boolean>>

    val analyticsPartnerLegIntConsent: Preference<Map<AnalyticsData, Boolean>>
}

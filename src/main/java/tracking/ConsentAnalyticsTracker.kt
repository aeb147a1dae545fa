/*
 * Consent decision reports: accepting and rejecting may suspend, while clearing and partner status
 * are reported synchronously.
 */
package tracking

import consentstate.PartnerConsentState
import partners.PartnersConsentStatus

/**
 * Reports the user's consent decisions.
 */
interface ConsentAnalyticsTracker {
    suspend fun onConsentAccepted()
    suspend fun onConsentRejected()
    fun clearConsent()

    /** The partners' consent as the ad preferences saved it. */
    fun report(status: PartnersConsentStatus, state: PartnerConsentState)
}

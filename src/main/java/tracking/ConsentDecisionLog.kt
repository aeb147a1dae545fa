/*
 * Turns each decision into one CONFIG-level log line, written only while the consent log is
 * enabled.
 */
package tracking

import consentstate.PartnerConsentState
import logging.ConsentLog
import java.util.logging.Level
import partners.PartnersConsentStatus

/**
 * Reports the user's consent decisions to the consent log.
 */
class ConsentDecisionLog : ConsentAnalyticsTracker {
    /**
     * Suspending only to fit the interface; nothing here suspends.
     */
    override suspend fun onConsentAccepted() = report("accepted")

    override suspend fun onConsentRejected() = report("rejected")

    override fun clearConsent() = report("cleared")

    override fun report(status: PartnersConsentStatus, state: PartnerConsentState) =
        report("of the partners ${status.name.lowercase()}, ${state.consents.count { it.value }} of ${state.consents.size} accepted")

    private fun report(decision: String) {
        if (ConsentLog.isEnabled) ConsentLog.logger.log(Level.CONFIG, "[ConsentAnalyticsTracker] consent $decision")
    }
}

package tracking

import logging.ConsentLog
import java.util.logging.Level

/**
 * Reports the user's consent decisions to the consent log.
 */
class ConsentDecisionLog : ConsentAnalyticsTracker {
    override suspend fun onConsentAccepted() = report("accepted")

    override suspend fun onConsentRejected() = report("rejected")

    override fun clearConsent() = report("cleared")

    private fun report(decision: String) {
        if (ConsentLog.isEnabled) ConsentLog.logger.log(Level.CONFIG, "[ConsentAnalyticsTracker] consent $decision")
    }
}

/*
 * Writes each consent state change to the batch controller's logger at info level.
 */
package analytics.batch

internal class BatchConsentLogger(
    private val controller: BatchSendEventControllerImpl
) {

    operator fun invoke(hasConsent: Boolean) {
        controller.logger.info { "[BATCH] Consent state change received, hasConsent: $hasConsent" }
    }
}

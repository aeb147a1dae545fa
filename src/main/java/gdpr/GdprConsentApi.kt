package gdpr

import app.consent4.ConsentState

/**
 * Read side of the GDPR (ads) consent decision.
 */
interface GdprConsentApi {
    val state: ConsentState
}

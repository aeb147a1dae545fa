package eprivacy

import app.consent3.ConsentStateValue

/**
 * The e-privacy (analytics partners) consent decision.
 */
enum class EPrivacyConsentState : ConsentStateValue {
    UNKNOWN,
    ACCEPTED,
    REJECTED,
}

/*
 * Gives each consent decision a fixed number so it can be stored and read back.
 */
package eprivacy

import app.consent3.ConsentStateValue

/**
 * The e-privacy (analytics partners) consent decision; value is the id the settings store.
 */
enum class EPrivacyConsentState(val value: Int) : ConsentStateValue {
    UNKNOWN(0),
    ACCEPTED(1),
    REJECTED(2),
}

/*
 * Renumbering a value would no longer match the ids already stored in settings.
 */
package consent.optin

import app.consent3.ConsentStateValue

/**
 * Opt-in consent decision; value is the id the settings store.
 */
enum class OptInState(val value: Int) : ConsentStateValue {
    UNKNOWN(0),
    ACCEPTED(1),
    REJECTED(2),
}

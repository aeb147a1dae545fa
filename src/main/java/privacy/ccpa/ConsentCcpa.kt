/*
 * Codes 0 to 2 are the stored form; only DENIED makes doNotSell true, and UNKNOWN gives false like
 * ACCEPTED.
 */
package privacy.ccpa

import app.consent3.ConsentStateValue

/**
 * The CCPA (do-not-sell) decision; code is what the settings store.
 */
enum class ConsentCcpa(val code: Int) : ConsentStateValue {
    UNKNOWN(0),
    ACCEPTED(1),
    DENIED(2);

    /** The user opted out of the sale of their data. */
    val doNotSell: Boolean
        get() = this == DENIED
}

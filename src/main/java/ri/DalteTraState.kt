/*
 * Explicit ids keep stored values valid if the entries are reordered.
 */
package ri

import app.consent3.ConsentStateValue

/**
 * Easy consent (terms) decision; value is the id the settings store.
 */
enum class DalteTraState(val value: Int) : ConsentStateValue {
    UNKNOWN(0),
    ACCEPTED(1),
}

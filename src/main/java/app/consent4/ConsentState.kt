/*
 * The GDPR consent outcomes, with UNKNOWN for when no decision has been made yet.
 */
package app.consent4

import app.consent3.ConsentStateValue

/**
 * GDPR consent decision: all vendors, none, or some of them.
 */
enum class ConsentState : ConsentStateValue {
    UNKNOWN,
    ACCEPTED,
    REJECTED,
    PARTIAL,
}

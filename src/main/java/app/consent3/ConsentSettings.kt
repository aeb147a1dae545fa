/*
 * Declares the stored consent state and its first and last modification timestamps as preferences.
 */
package app.consent3

import app.preferences.Preference

interface ConsentSettings<ConsentState : ConsentStateValue> {
    val firstModifiedTimestamp: Preference<Long>
    val lastModifiedTimestamp: Preference<Long>

    val state: Preference<ConsentState>
}

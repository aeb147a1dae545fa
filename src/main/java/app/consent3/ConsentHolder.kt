/*
 * Exposes readable and writable consent state of a given state type.
 */
package app.consent3

interface ConsentHolder<ConsentState : ConsentStateValue> {
    var state: ConsentState
}

package app.consent3

/**
 * A consent decision kept by a consent holder and its settings.
 */
interface ConsentStateValue

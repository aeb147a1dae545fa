/*
 * Two switches, one for Adjust and one for the Firebase identifiers.
 */
package identification

/**
 * Switches the identifiers the app collects on or off as consent allows.
 */
interface IdentificationApi {
    fun setAdjustEnabled(enabled: Boolean)
    fun setFirebaseEnabled(enabled: Boolean)
}

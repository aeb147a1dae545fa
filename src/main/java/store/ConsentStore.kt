/*
 * One switch that turns the consent store's network requests on or off.
 */
package store

/**
 * Consent store whose network requests the manager switches off while Agate blocks the user.
 */
interface ConsentStore {
    fun setRequestsEnabled(enabled: Boolean)
}

/*
 * Tags every consent flow screen with one of three groups.
 */
package consent.navigation

/** The group a consent flow screen belongs to; finishing the consent closes the CONSENT screens only. */
enum class ConsentGroup {
    CONSENT,
    PRIVACY_SETTINGS,
    BROWSER,
}

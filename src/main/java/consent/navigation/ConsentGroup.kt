package consent.navigation

/**
 * The group a consent screen belongs to; finishing the consent flow closes the CONSENT group's
 * screens only.
 */
enum class ConsentGroup {
    CONSENT,
    PRIVACY_SETTINGS,
    BROWSER,
}

package vj

/**
 * How the easy consent (terms) screen is opened: the start-up request or a new link to the settings.
 */
enum class EasyConsentOpenMode {
    DEFAULT,
    NEW_LINK,
}

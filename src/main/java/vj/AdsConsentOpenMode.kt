package vj

/**
 * How the ads consent screen is opened.
 */
enum class AdsConsentOpenMode {
    DEFAULT,
}

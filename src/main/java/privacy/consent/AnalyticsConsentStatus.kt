/*
 * Unlike PartnersConsentStatus, REJECTED comes before PARTIAL here, so ordinals differ.
 */
package privacy.consent

/**
 * The consent to the analytics partners list taken together: none decided, all, none, or some
 * accepted.
 */
enum class AnalyticsConsentStatus {
    UNKNOWN,
    ACCEPTED,
    REJECTED,
    PARTIAL,
}

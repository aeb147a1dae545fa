/*
 * The constants are ordered differently from AnalyticsConsentStatus, so ordinals do not match
 * between the two.
 */
package partners

/**
 * The consent to a list of partners taken together: none decided, all, some, or none accepted.
 */
enum class PartnersConsentStatus {
    UNKNOWN,
    ACCEPTED,
    PARTIAL,
    REJECTED,
}

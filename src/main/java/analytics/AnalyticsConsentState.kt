/*
 * Enumerates the three answers the analytics consent can have.
 */
package analytics

/**
 * The analytics (CCPA region) consent decision.
 */
enum class AnalyticsConsentState {
    UNKNOWN,
    ACCEPTED,
    REJECTED,
}

package tracking

/**
 * Reports the user's consent decisions.
 */
interface ConsentAnalyticsTracker {
    suspend fun onConsentAccepted()
    suspend fun onConsentRejected()
    fun clearConsent()
}

package consent4

import app.consent4.GdprConsentController
import app.stop.AgateStateSource
import ccpa.ConsentStateSource
import consent.optin.GdprOptInController
import privacy.consent.EPrivacyConsentManager
import tracking.AnalyticsTracker
import lk.DeleteUserDataHandler as UserDataDeleter

/**
 * Entry point for consent features; userDataExporter returns the same UserDataDeleter type as
 * userDataDeleter.
 */
interface ConsentManagerApi {
    val consentScope: ux.f_2

    fun refresh()
    fun showConsent()
    fun clearConsent()
    /**
     * Starts the consent check and returns an rx.j_2.
     */
    fun start(): rx.j_2

    fun userDataDeleter(): UserDataDeleter
    fun userDataExporter(): UserDataDeleter

    fun gdprConsentManager(): GdprConsentController
    fun gdprManager(): EPrivacyConsentManager

    fun gdprConsentStorage(): GdprOptInController
    fun gdprConfig(): AgateStateSource
    fun userConsent(): ConsentStateSource

    fun analyticsTracker(): AnalyticsTracker
}

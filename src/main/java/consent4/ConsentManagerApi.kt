/*
 * Declares the consent manager contract: a stream of consent request states, commands that
 * refresh, show or clear consent, a start that returns a Completable, and the consent, config and
 * analytics sources it exposes.
 */
package consent4

import analytics.AnalyticsConsentManager
import app.stop.AgateStateSource
import consent.optin.GdprOptInController
import gdpr.GdprConsentApi
import io.reactivex.Completable
import io.reactivex.Observable
import privacy.consent.EPrivacyConsentManager
import tracking.ConsentAnalyticsTracker
import lk.DeleteUserDataHandler as UserDataDeleter

interface ConsentManagerApi {
    fun observeConsentState(): Observable<ConsentRequestState>

    fun refresh()
    fun showConsent()
    fun clearConsent()
    /**
     * Starts the consent check and returns a Completable.
     */
    fun start(): Completable

    /**
     * Both slots take the same deleter interface, so one implementation fits either.
     */
    var userDataDeleter: UserDataDeleter
    var userDataExporter: UserDataDeleter

    val agreementSource: GdprConsentApi
    val vendorSource: EPrivacyConsentManager

    val storage: GdprOptInController
    val configSource: AgateStateSource
    val consentStateSource: AnalyticsConsentManager

    val analyticsTracker: ConsentAnalyticsTracker
}

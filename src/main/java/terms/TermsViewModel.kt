/*
 * View model of the terms page: it sets its page on creation and, on the first Enter, logs the
 * acceptance and asks the consent manager to show consent.
 */
package terms

import androidx.lifecycle.SavedStateHandle
import app.consent.request.BaseConsentRequestViewModel
import app.consent.request.ConsentPage
import consent.navigation2.ConsentRouter
import consent3.GdprEvents
import consent4.ConsentManagerApi
import uitext.ResourceProvider

/**
 * The first consent request page (terms of use and privacy policy): accepting gives the easy
 * consent and the consent manager moves the flow on; the page closes when the flow finishes.
 */
internal class TermsViewModel(
    navigator: ConsentRouter,
    resourceProvider: ResourceProvider,
    consentManager: ConsentManagerApi,
    consentLogger: GdprEvents,
    savedStateHandle: SavedStateHandle,
) : BaseConsentRequestViewModel(navigator, resourceProvider, consentManager, consentLogger, savedStateHandle, true) {

    init {
        page.value = ConsentPage.TermsPage.terms
    }

    override fun onEnter() {
        // canNavigate is cleared before acting, so repeated taps log and show consent only once.
        if (canNavigate) {
            canNavigate = false
            consentLogger.acceptTerms()
            consentManager.showConsent()
        }
    }

    /**
     * Consent changes need no reaction on this page.
     */
    override fun onConsentChanged() {}
}

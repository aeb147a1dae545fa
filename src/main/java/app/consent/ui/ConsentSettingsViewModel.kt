/*
 * View model for the consent settings screen: when enabled it ends the flow on entry and shows the
 * terms page whenever consent changes. Neither override calls super, so when disabled both hooks
 * do nothing.
 */
package app.consent.ui

import androidx.lifecycle.SavedStateHandle
import consent3.GdprEvents
import consent.navigation2.ConsentRouter
import app.consent.request.BaseConsentRequestViewModel
import app.consent.request.ConsentPage
import uitext.ResourceProvider
import consent4.ConsentManagerApi

/**
 * enabled is kept as a property for the overrides and is also handed to the base class.
 */
internal class ConsentSettingsViewModel(
    navigator: ConsentRouter,
    resourceProvider: ResourceProvider,
    consentManager: ConsentManagerApi,
    consentLogger: GdprEvents,
    savedStateHandle: SavedStateHandle,
    private val enabled: Boolean
) : BaseConsentRequestViewModel(
    navigator,
    resourceProvider,
    consentManager,
    consentLogger,
    savedStateHandle,
    enabled
) {

    override fun onEnter() {
        if (enabled) {
            // Finishes right on entry, so with enabled set the screen does not stay open.
            navigator.finish()
        }
    }

    override fun onConsentChanged() {
        if (enabled) {
            // Runs on each consent change, so repeated changes request the terms page again each
            // time.
            navigator.showPage(ConsentPage.TermsPage.terms)
        }
    }
}

/*
 * Builds the opt-in page from the saved open mode and turns both page actions into one stored
 * opt-in state.
 */
package optin

import androidx.lifecycle.SavedStateHandle
import app.consent.request.BaseConsentRequestViewModel
import app.consent.request.ConsentPage
import consent.navigation2.ConsentRouter
import consent.optin.OptInState
import consent3.GdprEvents
import consent4.ConsentManagerApi
import uitext.ResourceProvider

/**
 * The opt-in page: the primary button accepts, leaving the page (its secondary button or close
 * icon) rejects; either decision is stored and the consent manager finishes the flow. Opened from
 * the privacy settings (open mode 1) it shows the navigation bar.
 */
internal class OptInConsentViewModel(
    navigator: ConsentRouter,
    resourceProvider: ResourceProvider,
    consentManager: ConsentManagerApi,
    consentLogger: GdprEvents,
    savedStateHandle: SavedStateHandle,
) : BaseConsentRequestViewModel(navigator, resourceProvider, consentManager, consentLogger, savedStateHandle, true) {

    init {
        // A missing open mode reads as null, which counts as the start-up flow: no navigation bar.
        page.value = ConsentPage.ConsentOptInPage(savedStateHandle.get<Int>("KEY_OPEN_MODE") == 1)
    }

    override fun onEnter() = decide(OptInState.ACCEPTED)

    override fun onExit() = decide(OptInState.REJECTED)

    private fun decide(state: OptInState) {
        // The first decision clears canNavigate, so further presses store nothing while it stays
        // false.
        if (canNavigate) {
            canNavigate = false
            consentManager.storage.state = state
            // The state is stored first so that refresh works from the new decision.
            consentManager.refresh()
        }
    }

    override fun onConsentChanged() {}
}

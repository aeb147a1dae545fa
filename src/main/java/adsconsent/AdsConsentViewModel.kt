package adsconsent

import androidx.lifecycle.SavedStateHandle
import app.consent.request.BaseConsentRequestViewModel
import app.consent.request.ConsentPage
import consent.navigation2.ConsentRouter
import consent3.GdprEvents
import consent4.ConsentManagerApi
import uitext.ResourceProvider

/**
 * The ads page: accepting gives the ads consent and the consent manager finishes the flow; its
 * message button opens the ad preferences (MessageActionListener).
 */
internal class AdsConsentViewModel(
    navigator: ConsentRouter,
    resourceProvider: ResourceProvider,
    consentManager: ConsentManagerApi,
    consentLogger: GdprEvents,
    savedStateHandle: SavedStateHandle,
) : BaseConsentRequestViewModel(navigator, resourceProvider, consentManager, consentLogger, savedStateHandle, true) {

    init {
        page.value = ConsentPage.ConsentAdsPage()
    }

    override fun onEnter() {
        if (canNavigate) {
            canNavigate = false
            consentLogger.acceptAds()
            consentManager.clearConsent()
        }
    }

    override fun onConsentChanged() {}
}

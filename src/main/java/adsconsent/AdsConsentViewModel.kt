/*
 * Shows the ads consent page at once without partner names, then loads the vendor list with a
 * 3-second limit and, on success, replaces the page with one listing the vendors' names. Entering
 * the page logs the acceptance and calls the consent manager's clearConsent, guarded by
 * canNavigate.
 */
package adsconsent

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.consent.request.BaseConsentRequestViewModel
import app.consent.request.ConsentPage
import consent.navigation2.ConsentRouter
import consent3.GdprEvents
import consent4.ConsentManagerApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import uitext.ResourceProvider
import vendorlist.VendorListLoader

/**
 * The ads page: accepting gives the ads consent and the consent manager finishes the flow; its
 * message button opens the ad preferences (MessageActionListener). Its text names the partners of
 * the vendor list once that has loaded.
 */
internal class AdsConsentViewModel(
    navigator: ConsentRouter,
    resourceProvider: ResourceProvider,
    consentManager: ConsentManagerApi,
    consentLogger: GdprEvents,
    savedStateHandle: SavedStateHandle,
    vendorListLoader: VendorListLoader,
) : BaseConsentRequestViewModel(navigator, resourceProvider, consentManager, consentLogger, savedStateHandle, true) {

    init {
        page.value = ConsentPage.ConsentAdsPage()
        // The load runs in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            // A list that fails to load leaves the page as it is.
            runCatching { vendorListLoader.loadVendorList(timeoutMillis = 3000L).await() }
                .onSuccess { list -> page.value = ConsentPage.ConsentAdsPage(list.vendors.map { it.name }) }
        }
    }

    override fun onEnter() {
        // Clearing canNavigate first makes any repeated enter do nothing.
        if (canNavigate) {
            canNavigate = false
            consentLogger.acceptAds()
            consentManager.clearConsent()
        }
    }

    override fun onConsentChanged() {}
}

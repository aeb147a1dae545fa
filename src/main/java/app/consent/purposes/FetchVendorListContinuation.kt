/*
 * Loads the vendor list and the GDPR consent state, builds the preference list items from them and
 * publishes the result on the view model. The fetch runs under a ten-second timeout. The partner
 * list is read on the main dispatcher and the list is generated on the IO dispatcher. Any failure
 * is logged as a warning and sets listState to DividerKind, including a timeout or a null vendor
 * list.
 */
package app.consent.purposes

import logging.ConsentLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import consent.adprefs.ItemKind
import app.consent4.ConsentState
import app.consent4.GdprConsentStateInfo
import vendorlist.VendorListData
import vendorlist.loadVendorList
import privacy.consent.EPrivacyConsentStateInfo
import app.flow2.AppDispatchers
import java.util.logging.Level

private suspend fun PartnersViewModel.loadVendorListAndState(): Triple<VendorListData?, ConsentState, GdprConsentStateInfo> {
    // The vendor list is awaited before consent states are requested, so the two calls run one
    // after the other.
    val vendorList = consent.agreementSource.vendorList().loadVendorList(3000L).await()
    val (consentState, info) = consent.agreementSource.consentStates().await()
    return Triple(vendorList, consentState, info)
}

internal suspend fun PartnersViewModel.fetchVendorList() {
    try {
        val (vendorList, state, info) = withTimeout(10000L) {
            loadVendorListAndState()
        }

        val agapPartnerList = withContext(AppDispatchers.mainDispatcher) {
            consent.analyticsTracker.agapPartnerProvider.getPartnerList()
        }
        val groups = withContext(AppDispatchers.ioDispatcher) {
            val checkedVendorList = vendorList!!
            val agcmPurposes = consent.analyticsTracker.agcmPurposes()
            val ePrivacyState = EPrivacyConsentStateInfo(consent.vendorSource.analyticsListState)
            generateListData(
                vendorList = checkedVendorList,
                data = info,
                consentState = state,
                analyticsPurposes = agapPartnerList,
                agcmPurposes = agcmPurposes,
                ePrivacyState = ePrivacyState,
                mode = mode
            )
        }
        // Items are replaced before the loaded and failed flags change, and on failure neither
        // flag is touched.
        items = groups
        delay(300L)
        loaded.value = true
        failed.value = false
        notifyChanged()

    } catch (e: Throwable) {
        val log = ConsentLog.instance
        val level = Level.WARNING
        if (log.isEnabled) {
            log.logger.log(level, "Error retrieving vendor list: ${e.message}")
        }
        listState.value = ItemKind.DividerKind
    }
}

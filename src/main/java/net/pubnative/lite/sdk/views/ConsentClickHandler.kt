/*
 * One click listener serves two targets, chosen by the type code. Type 0 forwards the click to the
 * close handler of CloseableContainer. Any other type treats the target as an
 * AdsPreferencesFragment and runs an accept-all flow. That flow runs only while the view model is
 * pending. It accepts every cached purpose and leg-int purpose, commits and records ACCEPTED
 * consent, and reports partner consent to analytics. Finally it resets the vendor source, clears
 * the cache, refreshes and finishes the consent screen.
 */
package net.pubnative.lite.sdk.views

import android.view.View
import app.consent.purposes.AdPrefsHeaderData
import app.consent.purposes.AdsPreferencesFragment
import app.consent4.ConsentState
import partners.PartnerConsentState
import partners.PartnersConsentStatus

class ConsentClickHandler(
    private val target: Any, private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                CloseableContainer.onCloseClick(target as CloseableContainer, view)
            }

            else -> {
                val viewModel = (target as AdsPreferencesFragment).viewModel
                val consentManager = viewModel.consentManager
                if (viewModel.pending) {
                    // Clearing pending first makes a repeated click skip the whole flow.
                    viewModel.pending = false
                    val consentRepository = viewModel.consentRepository
                    // At least one item must be an AdPrefsHeaderData; otherwise firstOrNull yields
                    // null and the non-null cast throws.
                    val partner = viewModel.items.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData
                    viewModel.eventLogger.logSelected(partner.headerId)
                    val adPrefsCache = viewModel.adPrefsCache
                    // Every purpose and every leg-int purpose is accepted.
                    for (i in adPrefsCache.purposeIds) {
                        adPrefsCache.purposesConsent.accept(i)
                    }
                    for (i2 in adPrefsCache.legIntPurposeIds) {
                        adPrefsCache.legIntPurposesConsent.accept(i2)
                    }
                    adPrefsCache.setAllConsent(true)
                    val agreementSource = consentManager.agreementSource
                    // The agreement source is committed before the ACCEPTED state is recorded with
                    // both parts of the built consent info.
                    agreementSource.commit()
                    val build = adPrefsCache.gdprConsentStateInfo.build()
                    val vendorListInfo = adPrefsCache.vendorListInfo
                    agreementSource.record(
                        ConsentState.ACCEPTED, vendorListInfo, build.first, build.second
                    )
                    val analyticsTracker = consentManager.analyticsTracker
                    val partnerConsentState = adPrefsCache.partnerConsentState
                    // toMap gives the report its own map, so later changes to the cached partners
                    // do not alter it.
                    analyticsTracker.report(
                        PartnersConsentStatus.ACCEPTED, PartnerConsentState(
                            partnerConsentState.partners.toMap(), partnerConsentState.version
                        )
                    )
                    consentManager.vendorSource.reset()
                    // The cache is cleared only after every step above has finished reading from
                    // it.
                    adPrefsCache.clear()
                    consentManager.refresh()
                    consentRepository.navigator.finishConsent()
                }
            }
        }
    }
}

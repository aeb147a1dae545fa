/*
 * Loads the vendor list and the stored consent into the shared ad preferences cache, and turns the
 * cache into rows for the list. Row listeners change expansion and choices in place before a copy
 * is published. Saving pushes the cache's choices to the consent manager's sources and then clears
 * the cache, so load must run before save has any effect. LiveData fields carry the rows, the
 * error, the header and the syncing state to the screen, and all are set on the main thread.
 */
package app.consent.purposes

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.consent4.ConsentState
import consent4.ConsentManager2
import consentstate.PartnerConsentState
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withTimeout
import eprivacy.EPrivacyConsentState
import privacy.consent.AnalyticsConsentStatus
import privacy.consent.EPrivacyConsentStateInfo
import uitext.ResourceProvider
import vendorlist.VendorListLoader
import consent.adprefs.AdPrefsCache
import consent.adprefs.Expandable
import consent3.GdprEvents
import app.ui.animation.threeValuedAny
import consent.adprefs.ListItem
import consent.navigation.ConsentNavigator
import viewmodel.BaseViewModel

/**
 * Holds the ad preferences list: the rows, the message that replaces the list, the header card
 * texts and the sync state the progress bar follows.
 */
internal class PartnersViewModel(
    navigator: ConsentNavigator,
    /** The flow's ad preferences cache: the purposes' choices the switches and select-all set. */
    val adPrefsCache: AdPrefsCache,
    val tracker: GdprEvents,
    /** The consent service the screen's choices are saved through. */
    val consentManager: ConsentManager2,
    private val vendorListLoader: VendorListLoader,
    private val resourceProvider: ResourceProvider,
) : BaseViewModel<ConsentNavigator>(navigator) {

    /** The rows as last built; listeners change them in place and then call [notifyChanged]. */
    var items: List<ListItem> = emptyList()

    /**
     * Receives a copy of items on every notifyChanged, so observers get a new list even though the
     * rows inside are shared.
     */
    val itemsLiveData = MutableLiveData<List<ListItem>>()

    /** A load error whose message replaces the list; null shows the list. */
    val status = MutableLiveData<Throwable?>()

    val header = MutableLiveData<Header>()

    /**
     * Starts at Done; load sets Syncing, and its finally block sets Done again on success or
     * failure.
     */
    val sync = MutableLiveData<SyncState>(SyncState.Done)

    class Header(val title: String, val description: String, val button: String)

    /**
     * Loads the vendor list (3000 ms inside an outer 10000 ms limit), fills the cache from it and
     * the stored consent, and builds the rows; a failure shows its message instead of the list.
     */
    fun load() {
        sync.value = SyncState.Syncing
        viewModelScope.launch {
            try {
                // A timeout throws TimeoutCancellationException, which the catch below turns into
                // the status error like any other failure.
                val vendorList = withTimeout(10000L) {
                    vendorListLoader.loadVendorList(timeoutMillis = 3000L).await()
                }
                // The stored decision with the choices it was saved with.
                val (state, info) = consentManager.agreementSource.consentStates().await()
                val ePrivacy = consentManager.analyticsSource
                adPrefsCache.applyConsent(
                    resourceProvider, vendorList, emptyList(), emptyList(), emptyList(),
                    ePrivacy.analyticsSource.analyticsList,
                    info,
                    EPrivacyConsentStateInfo(ePrivacy.getAnalyticsListState()),
                    PartnerConsentState(emptyMap()),
                    // Without a stored decision the legitimate interest choices start on.
                    state == ConsentState.UNKNOWN
                )
                // Rows are built only after the cache is filled, since generateListData returns
                // nothing while vendorListInfo is null.
                items = generateListData()
                notifyChanged()
                // Clearing the error on success lets a retried load bring the list back.
                status.value = null
            } catch (e: Throwable) {
                status.value = e
            } finally {
                sync.value = SyncState.Done
            }
        }
    }

    /** The rows: description, select-all, purposes, special purposes, features and the partners card. */
    private fun generateListData(): List<ListItem> {
        // An unfilled cache gives no rows at all, not even the description.
        val data = adPrefsCache.vendorListInfo ?: return emptyList()
        return buildList {
            add(AdPrefsEmptyItem.INSTANCE)
            // The select-all header takes threeValuedAny over the legitimate-interest purposes'
            // choices, and toggleVendor recomputes it the same way.
            add(AdPrefsHeaderData(threeValuedAny(adPrefsCache.legIntPurposeIds.map { adPrefsCache.purposesConsent[it] })))
            data.purposes.forEach {
                // Each row carries the cached choice and whether its purpose id is among the
                // legitimate-interest ids; later toggles change both the row and the cache.
                add(PurposeItemData(it, adPrefsCache.purposesConsent[it.id], it.id in adPrefsCache.legIntPurposeIds))
            }
            data.specialPurposes.forEach { add(SpecialPurposeItemData(it)) }
            data.features.forEach { add(FeatureItemData(it)) }
            add(AdPrefsSpacerItem.INSTANCE)
        }
    }

    /**
     * Saves the choices as the first commit's accept path on this screen does: the GDPR decision
     * the cache's purposes give is recorded with the purposes', vendors' and ads partners' choices
     * and synced, the partners' consent is reported, the analytics partners' choices become the
     * e-privacy consent (so the analytics vendors that need a purpose turned off are refused), the
     * consent is marked provided and the consent screens close. It runs once per loaded list:
     * before the load and after a save the cache is not initialized.
     */
    fun save() {
        if (!adPrefsCache.isInitialized()) return
        val agreementSource = consentManager.agreementSource
        agreementSource.commit()
        agreementSource.record(adPrefsCache.consentState, adPrefsCache.gdprConsentStateInfo.toStateInfo())
        val consent = consentManager.ePrivacyConsent
        // The sync result reaches onSyncCompleted when it arrives, and save does not wait for it.
        consent.syncManager.sync().subscribe({ consent.onSyncCompleted(it) }, {})
        consentManager.analyticsTracker.report(adPrefsCache.partnersConsentStatus, adPrefsCache.partnerConsentState)
        // Any status other than REJECTED becomes ACCEPTED.
        consentManager.vendorSource.updateState(
            if (adPrefsCache.analyticsConsentStatus == AnalyticsConsentStatus.REJECTED) EPrivacyConsentState.REJECTED
            else EPrivacyConsentState.ACCEPTED,
            adPrefsCache.ePrivacyConsentStateInfo.analyticsListStateInfo
        )
        // The cache is cleared only after every value above has been read from it.
        adPrefsCache.clear()
        consentManager.refresh()
        navigator.finishConsent()
    }

    fun notifyChanged() {
        // toList makes a new list, so LiveData observers see a change even when only rows inside
        // were mutated.
        itemsLiveData.value = items.toList()
    }

    override fun close() {
        navigator.goBack()
    }

    fun openVendorList() {
        navigator.openPartners()
    }

    /** A row carries its bound item as the view tag; clicking it expands or collapses the row. */
    fun onPurposeClicked(view: View) {
        // Views without an Expandable tag are ignored.
        toggleExpanded(view.tag as? Expandable ?: return)
    }

    fun toggleExpanded(item: Expandable) {
        item.isExpanded = !item.isExpanded
        notifyChanged()
    }

    /**
     * A purpose row's switch: flips the purpose's choice from its own state into the cache and
     * re-derives the select-all header and the partners, as a group's switch does.
     */
    fun toggleVendor(item: PurposeItemData) {
        item.checked = !item.checked
        // The row's flag and the cache are updated together, so a rebuild from the cache keeps the
        // choice.
        adPrefsCache.purposesConsent[item.purpose.id] = item.checked
        items.filterIsInstance<AdPrefsHeaderData>().firstOrNull()?.isSelected =
            threeValuedAny(adPrefsCache.legIntPurposeIds.map { adPrefsCache.purposesConsent[it] })
        notifyChanged()
        adPrefsCache.setAllConsent(false)
    }

    fun onGoogleSettingsClicked(view: View) {
        // Takes a View so a layout click binding can call it, and opens the partners list.
        openVendorList()
    }
}

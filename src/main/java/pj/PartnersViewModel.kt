/*
 * Builds and maintains the partner consent list for the ads-preferences screen from the data in
 * AdPrefsCache. The init block indexes partners by shared agap id and records their purposes. It
 * then creates one flat list of gap, header and partner rows, kept in allItems, and
 * updateVisibleItems publishes the rows whose visible flag is set to itemsLiveData. Toggling a row
 * flips every row that shares its agap id, writes each change back to AdPrefsCache by row type,
 * and recomputes the tri-state header from the cache. Link taps use navigator, and search runs as
 * a cancellable coroutine in viewModelScope.
 */
package pj

import android.view.MenuItem
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import consent.partner.searchInput
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import consent.module.ConsentModule
import kotlinx.coroutines.Job as s2_2
import java.util.logging.Level
import gdpr.BaseGdprEvents as EventLogger
import agap.AgapPartner
import consent.adprefs.AdPrefsCache
import consent.adprefs.Expandable
import consent.adprefs.ListItem
import consent.navigation.ConsentNavigator as ConsentRepository
import app.ui.animation.threeValuedAny
import consent.partner.AgapPartnerData as AgapPartnerItem
import consent.partner.AnalyticsPartnerData as AnalyticsPartnerItem
import consent.partner.AnalyticsPartnerHeaderData as AnalyticsHeaderItem
import consent.partner.GapData as GapItem
import consent.partner.IabPartnerData as IabPartnerItem
import consent.partner.IabPartnerHeaderData as IabPartnerHeaderItem
import consent.partner.OtherPartnerData as OtherPartnerItem
import consent.partner.OtherPartnerHeaderData as OtherPartnerHeaderItem
import consent.partner.PartnerHeaderData as PartnerHeaderItem
import consent.partner.PartnerItem
import viewmodel.BaseViewModel
import uitext.ResourceProvider
import uitext.TextAction.UrlLink
import uitext.TitleSpec
import vendorlist.VendorListUtils

internal class PartnersViewModel(
    repository: ConsentRepository,
    internal val resourceProvider: ResourceProvider,
    internal val logger: EventLogger,
    internal val adPrefsCache: AdPrefsCache
) : BaseViewModel<ConsentRepository>(repository) {

    /**
     * Holds the latest search coroutine so that search can cancel it before launching the next
     * one; null until the first search.
     */
    var job: s2_2? = null

    private val visibleItems = MutableLiveData<List<ListItem>>()
    /**
     * Same instance as visibleItems, so observers receive every list set by updateVisibleItems.
     */
    val itemsLiveData = visibleItems

    // Items sharing the same agap id are toggled together
    private val itemsById = hashMapOf<Int, MutableSet<PartnerItem>>()
    /**
     * Maps an agap id to the purposes of the IAB vendor mapped to it. If several vendors map to
     * one id, putAll lets the later vendor's list replace the earlier one. Read by
     * isPartnerAllowed.
     */
    private val vendorPurposes = hashMapOf<Int, List<Int>>()
    /**
     * Maps an agap id to the purposes of the analytics partner carrying that id, with the same
     * last-one-wins rule on duplicates.
     */
    private val agapPurposes = hashMapOf<Int, List<Int>>()
    /**
     * Every row, hidden ones included, fixed once init assigns it; rows are later mutated in place
     * (selection, expansion) and never replaced.
     */
    internal val allItems: List<ListItem>

    init {
        // Fill initial ids map
        with(adPrefsCache) {
            // Seeds a group key for each agap id reachable from an IAB mapping, an ads partner or
            // an analytics partner. A later putAll that repeats a key replaces it with another
            // empty set, which loses nothing because no rows have been added yet.
            itemsById.putAll(iabToAgapPartnerMap.values.associateWith { mutableSetOf<PartnerItem>() })
            itemsById.putAll(adsBoolPartnerList.mapNotNull { it.agapId }.associateWith { mutableSetOf<PartnerItem>() })
            itemsById.putAll(analyticsList.mapNotNull { it.agapId }.associateWith { mutableSetOf<PartnerItem>() })
            // Find purposes for ids
            vendorPurposes.putAll(
                vendorList.mapNotNull { vendorData ->
                    iabToAgapPartnerMap[vendorData.id]?.let { id ->
                        id to vendorData.purposes
                    }
                }
            )
            agapPurposes.putAll(
                analyticsList.mapNotNull { analyticsData ->
                    analyticsData.agapId?.let { id ->
                        id to analyticsData.purposes.toList()
                    }
                }
            )
        }

        // Build initial list
        val isAdPurposesConsented = allPurposesConsented(VendorListUtils.purposeIdsOneToTen)
        // Row order: gap, overall header, IAB header and vendors, other-partners header and ads
        // partners, agap header and partners sorted by name, analytics header and visible
        // analytics partners, closing gap.
        val items = buildList<ListItem> {
            add(GapItem())
            // The header state is computed from the cache before any partner row exists, so it
            // does not depend on itemsById.
            add(PartnerHeaderItem(computeConsentState()))

            // Iab header

            add(
                IabPartnerHeaderItem(
                    description = TitleSpec(
                        2131951837,
                        UrlLink(2131951842, LinkAction.UrlAction.open_privacy_url.action)
                    )
                )
            )

            val iabItems = adPrefsCache.vendorList.map { vendorData ->

                val purposes = vendorData.purposes
                val vendorId = vendorData.id

                // A vendor counts as allowed unless anyPurposeConsented returns false for its
                // purposes. A vendor that is not allowed is shown unselected even when
                // vendorsConsent holds true for it.
                val isAllowed = anyPurposeConsented(purposes)
                val hasConsentOption = adPrefsCache.selectableVendorIds.contains(vendorId)
                val isSelected = isAllowed && adPrefsCache.vendorsConsent.get(vendorId)
                // Unlike isSelected, the legIntVendorsConsent value is shown as stored, whether or
                // not the vendor is allowed.
                val legIntSelected = adPrefsCache.legIntVendorsConsent.get(vendorId)
                val purposesConsent = adPrefsCache.purposesConsent
                val agapId = adPrefsCache.iabToAgapPartnerMap[vendorId]

                // compute adds the row to the group of its partnerId when that is non-null, and
                // creates the set if init did not seed that id.
                IabPartnerItem(
                    isSelected = isSelected,
                    sharedId = agapId,
                    isMainSelectable = hasConsentOption,
                    isMainEnabled = isAllowed,
                    isLegIntSelected = legIntSelected,
                    vendorData = vendorData,
                    purposesConsent = purposesConsent
                ).also { iItem ->
                    iItem.partnerId?.let { id ->
                        itemsById.compute(id) { _, set -> (set ?: mutableSetOf()).apply { add(iItem) } }
                    }
                }
            }

            iabItems.forEach { add(it) }

            // Other partners header

            add(
                OtherPartnerHeaderItem(
                    2131951833,
                    TitleSpec(2131951834),
                    "OtherPartnersHeader"
                )
            )

            // Other partners

            adPrefsCache.adsBoolPartnerList.map { adsPartnerData ->
                OtherPartnerItem(
                    isSelected = adPrefsCache.adsBoolPartnersConsent[adsPartnerData.name] ?: false,
                    isMainSelectable = isAdPurposesConsented,
                    adsPartnerData = adsPartnerData
                ).also { item ->
                    item.adsPartnerData.agapId?.let { id ->
                        itemsById.compute(id) { _, set -> (set ?: mutableSetOf()).apply { add(item) } }
                    }
                }
            }.forEach {
                add(it)
            }

            // Agap header

            add(
                OtherPartnerHeaderItem(
                    2131951890,
                    TitleSpec(
                        2131951888,
                        UrlLink(2131951889, LinkAction.UrlAction.open_agap_policy.action)
                    ),
                    "AgapPartnersHeader"
                )
            )

            // Agap rows use computeIfPresent, so an agap row joins a group only when some IAB
            // vendor, ads partner or analytics partner carries the same id. Otherwise toggling it
            // affects that row alone.
            adPrefsCache.partnerList
                .sortedWith(NameComparator())
                .map { agapPartner ->
                    val isAllowed = isPartnerAllowed(agapPartner.id, isAdPurposesConsented)

                    // isMainSelectable comes from isPartnerAllowed, using the ad-purpose result
                    // computed once before the list is built; later toggles change isSelected but
                    // not this flag.
                    AgapPartnerItem(
                        isSelected = adPrefsCache.agapPartnerConsent[agapPartner.id] ?: false,
                        isMainSelectable = isAllowed,
                        agapPartner = agapPartner
                    ).also { item ->
                        itemsById.computeIfPresent(item.partnerId) { _, set -> set.apply { add(item) } }
                    }
                }
                .forEach {
                    add(it)
                }

            // Analytics header

            add(
                AnalyticsHeaderItem(
                    description = TitleSpec(
                        2131951879,
                        UrlLink(
                            2131951880,
                            LinkAction.UrlAction.open_privacy_url.action
                        )
                    ),
                    pendingRestart = adPrefsCache.isRestartPending()
                )
            )

            // Analytics partners

            adPrefsCache.analyticsList
                .filter { it.isVisible }
                .map { analyticsData ->
                    val hasConsentOption = analyticsData in adPrefsCache.selectableAnalytics
                    // Unlike IAB vendors, analytics rows are enabled only when
                    // allPurposesConsented returns true. A null result from threeValuedAny
                    // therefore disables an analytics row, while the same result would enable an
                    // IAB vendor.
                    val isAllowed = allPurposesConsented(analyticsData.purposes)
                    val isSelected = adPrefsCache.analyticsConsent[analyticsData] ?: false
                    val legIntSelected = adPrefsCache.analyticsLegIntConsent[analyticsData] ?: false

                    // Analytics partners removed by the isVisible filter get no row and join no
                    // group.
                    AnalyticsPartnerItem(
                        isSelected = isSelected,
                        isMainSelectable = hasConsentOption,
                        isMainEnabled = isAllowed,
                        isLegIntSelected = legIntSelected,
                        analyticsData = analyticsData
                    ).also { item ->

                        item.analyticsData.agapId?.let { id ->
                            itemsById.compute(id) { _, set -> (set ?: mutableSetOf()).apply { add(item) } }
                        }
                    }
                }
                .forEach {
                    add(it)
                }


            add(GapItem())

        }
        // This assignment must come before updateVisibleItems, because that method filters
        // allItems.
        allItems = items
        updateVisibleItems()
    }

    fun onLinkClicked(action: String?) {
        val linkAction = LinkAction.parse(action)
        // Only URL actions navigate; the browser title is read from the action's string resource
        // through resourceProvider.
        if (linkAction is LinkAction.UrlAction) {
            // canNavigate is cleared before opening, so repeated taps open at most one URL until
            // it is set again.
            if (canNavigate) {
                canNavigate = false
                logger.logLinkClicked(linkAction.url, "ads_vendors")
                val title = resourceProvider.getString(linkAction.titleResId)
                navigator.openBrowser(title, linkAction.url)
            }
        } else {
            val log = ConsentModule.log
            if (log.isEnabled) {
                log.logger.log(
                    Level.CONFIG,
                    "PartnersViewModel action=$action and linkAction=$linkAction should be implemented"
                )
            }
        }
    }

    /** Filters the list by partner name; a newer query cancels the one still waiting. */
    fun search(input: String) {
        job?.cancel()
        job = viewModelScope.launch { searchInput(input) }
    }

    /** The debug menu (debuggable builds) has no actions yet; a click is only logged. */
    fun onMenuItemClicked(menuItem: MenuItem) {
        val log = ConsentModule.log
        if (log.isEnabled) {
            log.logger.log(Level.CONFIG, "PartnersViewModel menu item ${menuItem.itemId} should be implemented")
        }
    }

    /**
     * Returns the tri-state value for the header. The result is null when threeValuedAny yields
     * null for the ads partners, the selectable IAB vendors or the agap partners, checked in that
     * order. Analytics state uses a plain all over selectableAnalytics and
     * selectableLegIntAnalytics, so empty sets count as true and this part never makes the result
     * null.
     */
    fun computeConsentState(): Boolean? {
        with(adPrefsCache) {

            val otherPartnersConsentState =
                adsBoolPartnerList.map { adsBoolPartnersConsent[it.name] ?: false }.let(::threeValuedAny)

            if (otherPartnersConsentState != null) {
                val vendorIds = selectableVendorIds
                val iabConsent = vendorsConsent
                val iabConsentState =
                    vendorIds.map { iabConsent.get(it) }.let(::threeValuedAny)

                if (iabConsentState != null) {
                    val analyticsConsentState = selectableAnalytics.all { analyticsConsent[it] ?: false } &&
                            selectableLegIntAnalytics.all { analyticsLegIntConsent[it] ?: false }

                    val agapPartnersOption =
                        partnerList.map { agapPartnerConsent[it.id] ?: false }.let(::threeValuedAny)

                    return if (agapPartnersOption != null) {
                        // When ad purposes one to ten are not all consented, the header mirrors
                        // the IAB vendors alone; otherwise all four states must be true. Example:
                        // IAB true, ads partners true, analytics true and agap false gives false.
                        if (!allPurposesConsented(VendorListUtils.purposeIdsOneToTen)) {
                            iabConsentState
                        } else
                            otherPartnersConsentState &&
                                    iabConsentState &&
                                    analyticsConsentState &&
                                    agapPartnersOption
                    } else {
                        null
                    }
                } else {
                    return null
                }
            } else {
                return null
            }
        }
    }

    /**
     * A partner is allowed when all ad purposes are consented. Otherwise the agap id needs a
     * mapped IAB purpose list that anyPurposeConsented accepts, or an analytics purpose list that
     * allPurposesConsented accepts. An id with no entry in either vendorPurposes or agapPurposes
     * returns false.
     */
    internal fun isPartnerAllowed(agapId: Int, isAdPurposesConsented: Boolean): Boolean {
        if (!isAdPurposesConsented) {
            val iabPurposeIds = vendorPurposes[agapId]
            if (iabPurposeIds == null || !anyPurposeConsented(iabPurposeIds)) {
                val agapPurposeIds = agapPurposes[agapId]
                if (agapPurposeIds == null || !allPurposesConsented(agapPurposeIds)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * True only when threeValuedAny returns true for the consent values of these purposes; both
     * false and null give false.
     */
    internal fun allPurposesConsented(purposes: Collection<Int>): Boolean {
        val purposesConsentSet = adPrefsCache.purposesConsent
        return purposes.map { purposesConsentSet.get(it) }.let(::threeValuedAny) == true
    }

    /**
     * Looser counterpart of allPurposesConsented: true unless threeValuedAny returns false, so a
     * null result counts as consented.
     */
    internal fun anyPurposeConsented(purposes: Collection<Int>): Boolean {
        val purposesConsentSet = adPrefsCache.purposesConsent
        return purposes.map { purposesConsentSet.get(it) }.let(::threeValuedAny) != false
    }

    /**
     * Same one-shot canNavigate guard as onLinkClicked, for callers that already have a title and
     * URL; nothing is logged here.
     */
    fun openLink(title: String, url: String) {
        if (canNavigate) {
            canNavigate = false
            navigator.openBrowser(title, url)
        }
    }

    // Item update

    internal fun updateVisibleItems() {
        // Uses LiveData.setValue, so this must run on the main thread; each call publishes a newly
        // filtered list.
        visibleItems.value = allItems.filter { it.visible }
    }

    fun toggleItemExpanded(item: Expandable) {
        // Flipping expansion changes which rows report visible, so the list is filtered again
        // right after.
        item.isExpanded = !item.isExpanded
        updateVisibleItems()
    }

    fun onItemToggled(toggledItem: PartnerItem) {

        // The new state is the negation of the tapped row's state only, and every row in its group
        // is forced to it. Example: in a group of an unselected IAB row and a selected agap row,
        // tapping the IAB row sets both to selected.
        val newState = !toggledItem.isSelected
        // A partnerId with no group, such as an agap id that was never seeded, falls back to
        // toggling only the tapped row.
        val items = itemsById[toggledItem.partnerId] ?: setOf(toggledItem)

        val log = ConsentModule.log
        if (log.isEnabled) {
            log.logger.log(Level.CONFIG, "set state $newState for items: ${items.map { it.name }}")
        }
        for (item in items) {
            item.isSelected = newState
            // Each row type writes through its own cache setter; any other PartnerItem subtype
            // changes only its isSelected.
            when (item) {
                is IabPartnerItem -> adPrefsCache.setVendorConsent(item.vendorData, newState)
                is OtherPartnerItem -> adPrefsCache.setPurposeConsent(item.adsPartnerData, newState)
                is AnalyticsPartnerItem -> adPrefsCache.setAnalyticsConsent(item.analyticsData, newState)
                is AgapPartnerItem -> adPrefsCache.setPartnerConsent(item.agapPartner, newState)
            }
        }

        // Update header state

        val parent = allItems.find { it is PartnerHeaderItem } as PartnerHeaderItem
        // init always adds one PartnerHeaderItem, so the cast finds it. Its state is recomputed
        // from the cache after all the writes above.
        parent.isSelected = computeConsentState()

        // Filtering again publishes the new selection to observers even when visibility does not
        // change.
        updateVisibleItems()
    }

    /**
     * Orders agap rows by name, ignoring case. sortedWith is stable, so names that are equal apart
     * from case keep their order from the cache.
     */
    class NameComparator : Comparator<AgapPartner> {
        override fun compare(o1: AgapPartner, o2: AgapPartner): Int =
            String.CASE_INSENSITIVE_ORDER.compare(o1.name, o2.name)
    }

}

/*
 * Holds the current consent choices in memory for purposes, vendors, ad partners, partner entries
 * and analytics items, and builds summary statuses and state snapshots from them. applyConsent
 * hands this store to InitCacheAction on the IO dispatcher, and the lateinit fields are read
 * without checks, so reading one before it is assigned throws. The single-entry setters write one
 * entry each, and the vendor and analytics setters also raise the vendorsUpdated or
 * analyticsUpdated flag. setAllConsent then re-derives partner, analytics and vendor consents from
 * the purpose bits, and those flags decide whether earlier manual choices survive. hasChanges
 * compares freshly built snapshots against the last saved ones, and clear resets most fields to
 * empty.
 */
package consent.adprefs

import adspartners.AdsBoolPartner
import adspartners.AdsPartnerMapping
import adspartners.AdsPartnerSnapshot
import agap.AgapPartner
import app.consent4.ConsentState
import app.consent4.GdprConsentStateInfo
import app.flow2.AppDispatchers
import app.ui.animation.threeValuedAny
import bitset.ConsentBitSet
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsListStateInfo
import kotlinx.coroutines.withContext
import consentstate.PartnerConsentState
import partners.PartnersConsentStatus
import privacy.consent.AnalyticsConsentStatus
import privacy.consent.EPrivacyConsentStateInfo
import uitext.ResourceProvider
import vendorlist.VendorData
import vendorlist.VendorListData
import vendorlist.VendorListStateInfo
import vendorlist.VendorListUtils

internal class ConsentStore : AdPrefsCache {

    /**
     * Snapshot that hasChanges compares against a freshly built gdprConsentStateInfo.
     */
    var lastConsentState: GdprConsentStateInfo? = null
    var lastPartnerConsentState: PartnerConsentState? = null
    /**
     * Saved analytics choices; null makes hasChanges report true and makes the Firebase checks
     * treat the saved value as false.
     */
    var savedAnalyticsConsent: Map<AnalyticsData, Boolean>? = null

    override val purposeIds = VendorListUtils.allPurposeIds
    override val legIntPurposeIds = VendorListUtils.specialPurposeIds

    override lateinit var iabToAgapPartnerMap: LinkedHashMap<Int, Int>
    lateinit var requiredVendorIds: LinkedHashSet<Int>

    var initialized = false
    override lateinit var purposesConsent: ConsentBitSet
    override lateinit var legIntPurposesConsent: ConsentBitSet
    /**
     * Raised by the vendor setters; while it is true, setAllConsent leaves vendor and leg-int
     * vendor bits alone. Only clear and setAllConsent(true) lower it.
     */
    private var vendorsUpdated = false
    override lateinit var selectableVendorIds: Set<Int>
    override lateinit var vendorsConsent: ConsentBitSet
    lateinit var disclosedVendors: ConsentBitSet
    lateinit var selectableLegIntVendors: Set<Int>
    override lateinit var legIntVendorsConsent: ConsentBitSet

    override lateinit var adsBoolPartnerList: List<AdsBoolPartner>
    override lateinit var adsBoolPartnersConsent: ConsentMap<String, AdsBoolPartner>
    lateinit var agapPartnerList: List<AgapPartner>
    override lateinit var agapPartnerConsent: ConsentMap<Int, AgapPartner>

    /**
     * Same role as vendorsUpdated, but for the analytics maps; raised by setAnalyticsConsent and
     * setAnalyticsLegInt.
     */
    private var analyticsUpdated = false
    override lateinit var analyticsList: List<AnalyticsData>
    override lateinit var selectableAnalytics: Set<AnalyticsData>
    /**
     * Remembers the user's own analytics choices separately from the live map. The else branch of
     * setAllConsent ANDs them with purpose state, so a choice can come back once purposes are
     * granted again.
     */
    lateinit var lockedAnalyticsConsent: LinkedHashMap<AnalyticsData, Boolean>
    override lateinit var analyticsConsent: HashMap<AnalyticsData, Boolean>

    override lateinit var selectableLegIntAnalytics: Set<AnalyticsData>
    lateinit var lockedAnalyticsLegIntConsent: LinkedHashMap<AnalyticsData, Boolean>
    override lateinit var analyticsLegIntConsent: HashMap<AnalyticsData, Boolean>

    /**
     * Stays -1 until something assigns it; clear puts it back to -1.
     */
    var policyVersion = -1
    override var vendorListInfo: VendorListData? = null
    override lateinit var vendorList: List<VendorData>

    /**
     * Partners without an entry count as false. A true result from threeValuedAny maps to
     * ACCEPTED, false to REJECTED and null to PARTIAL.
     */
    override val partnersConsentStatus: PartnersConsentStatus
        get() = when (threeValuedAny(partnerList.map { agapPartnerConsent[it.id] ?: false })) {
            true -> PartnersConsentStatus.ACCEPTED
            false -> PartnersConsentStatus.REJECTED
            null -> PartnersConsentStatus.PARTIAL
        }

    override val ePrivacyConsentStateInfo: EPrivacyConsentStateInfo
        get() {
            return EPrivacyConsentStateInfo(AnalyticsListStateInfo(analyticsConsent,
                analyticsLegIntConsent))
        }

    override val partnerConsentState
        get() = PartnerConsentState(agapPartnerConsent, 1)

    override val consentState: ConsentState
        get() {
            // If either purpose group gives a null result, the state is PARTIAL straight away,
            // before the two groups are combined.
            val purposesAccepted = threeValuedAny(purposeIds.map { purposesConsent[it] })
                ?: return ConsentState.PARTIAL
            val legIntAccepted = threeValuedAny(legIntPurposeIds.map { legIntPurposesConsent[it] })
                ?: return ConsentState.PARTIAL
            return when (threeValuedAny(listOf(purposesAccepted, legIntAccepted))) {
                true -> ConsentState.ACCEPTED
                false -> ConsentState.REJECTED
                null -> ConsentState.PARTIAL
            }
        }

    override val gdprConsentStateInfo: GdprConsentStateInfo
        get() {
            // When no vendor list info is present, specification version 3 is used.
            val vendorListStateInfo = VendorListStateInfo(
                vendorListInfo?.specificationVersion ?: 3,
                policyVersion,
                purposesConsent,
                legIntPurposesConsent,
                vendorsConsent,
                disclosedVendors,
                legIntVendorsConsent
            )

            val snapshot = AdsPartnerSnapshot(adsBoolPartnersConsent)

            return GdprConsentStateInfo(vendorListStateInfo, snapshot)
        }

    override val partnerList
        get() = agapPartnerList

    override fun setPurposeConsent(adsBoolPartner: AdsBoolPartner, value: Boolean) {
        // Keyed by partner name, which matches the key selector that setAllConsent passes to
        // setAll.
        adsBoolPartnersConsent[adsBoolPartner.name] = value
    }

    override fun setVendorIdsConsent(vendorIds: Set<Int>, value: Boolean) {
        // Every id in the set gets the same value; an empty set changes no bits, but still raises
        // vendorsUpdated.
        vendorIds.forEach {
            vendorsConsent[it] = value
        }
        vendorsUpdated = true
    }

    override fun setAnalyticsConsent(analytics: AnalyticsData, value: Boolean) {
        // Writes both the locked and live maps, so a later setAllConsent(false) keeps this choice
        // as long as the item's purposes stay granted.
        lockedAnalyticsConsent[analytics] = value
        analyticsConsent[analytics] = value
        analyticsUpdated = true
    }

    override fun setPartnerConsent(partner: AgapPartner, value: Boolean) {
        // setAllConsent may overwrite this entry when an analytics item or a mapped vendor points
        // at the same partner id.
        agapPartnerConsent[partner.id] = value
    }

    override fun setAnalyticsLegInt(analytics: AnalyticsData, value: Boolean) {
        lockedAnalyticsLegIntConsent[analytics] = value
        analyticsLegIntConsent[analytics] = value
        analyticsUpdated = true
    }

    override fun setVendorLegInt(vendor: VendorData, value: Boolean) {
        legIntVendorsConsent[vendor.id] = value
        vendorsUpdated = true
    }

    override fun setVendorConsent(vendor: VendorData, value: Boolean) {
        vendorsConsent[vendor.id] = value
        vendorsUpdated = true
    }

    // Derives partner, analytics and vendor consents from the purpose consents.
    // Manual vendor and analytics choices are kept unless value is true.
    override fun setAllConsent(value: Boolean) {
        // Only a true value drops the manual-change flags, so accepting everything replaces
        // earlier vendor and analytics choices, while false keeps them.
        if (value) {
            vendorsUpdated = false
            analyticsUpdated = false
        }
        // True only when every id in purposeIdsOneToTen is granted; this single flag feeds both
        // partner setAll calls.
        val consentAllPurposes = VendorListUtils.purposeIdsOneToTen.all {
            purposesConsent[it]
        }
        adsBoolPartnersConsent.setAll(adsBoolPartnerList,
            AdsBoolPartner::name,
            consentAllPurposes,
            value)
        // Runs before the analytics and vendor loops, so their later writes to agapPartnerConsent
        // by agapId or mapped vendor id win for those partners.
        agapPartnerConsent.setAll(partnerList,
            AgapPartner::id,
            consentAllPurposes,
            value)
        if (!analyticsUpdated) {
            analyticsList.forEach { analytics ->
                val purposeIds = analytics.purposes
                val isAccepted =
                    analytics in selectableAnalytics && purposeIds.all { purposesConsent[it] }
                lockedAnalyticsConsent[analytics] = isAccepted
                analyticsConsent[analytics] = isAccepted
                analytics.agapId?.let { agapId -> agapPartnerConsent[agapId] = isAccepted }
                // This branch can only set leg-int consent to true; an entry that was true stays
                // true even when its purposes are now missing.
                if (analytics in selectableLegIntAnalytics) {
                    val legIntPurposes = analytics.legIntPurposes
                    if (legIntPurposes.all { purposesConsent[it] }) {
                        lockedAnalyticsLegIntConsent[analytics] = true
                        analyticsLegIntConsent[analytics] = true
                    }
                }
            }
        } else {
            analyticsList.forEach { analytics ->
                val purposeIds = analytics.purposes
                // The locked value is read but not written here. For example, locked true with
                // purpose 2 withdrawn gives live false, and live returns to true once purpose 2 is
                // granted again.
                val isAccepted = analytics in selectableAnalytics
                        && purposeIds.all { purposesConsent[it] }
                        && lockedAnalyticsConsent[analytics] ?: false
                analyticsConsent[analytics] = isAccepted
                analytics.agapId?.let { agapId -> agapPartnerConsent[agapId] = isAccepted }
                // A missing locked entry counts as false, so leg-int consent here needs the item
                // to be selectable, all its leg-int purposes granted and a prior true choice.
                analyticsLegIntConsent[analytics] = analytics in selectableLegIntAnalytics
                        && analytics.legIntPurposes.all { purposesConsent[it] }
                        && lockedAnalyticsLegIntConsent[analytics] ?: false
            }
        }
        if (!vendorsUpdated) {
            vendorList.forEach { vendor ->
                val vendorId = vendor.id
                // Required vendors are approved whatever their purposes are. A selectable vendor
                // with purposes [1, 3] is approved if either bit is set, so bit 3 alone is enough.
                val isApproved = (vendorId in selectableVendorIds && vendor.purposes.any { purposesConsent[it] })
                        || (vendorId in requiredVendorIds)
                vendorsConsent[vendorId] = isApproved
                iabToAgapPartnerMap[vendorId]?.let { agapPartnerId ->
                    agapPartnerConsent[agapPartnerId] = isApproved
                }

                // Uses only the leg-int purpose bits; a match in either the leg-int or the
                // flexible purpose list is enough.
                val isLegIntApproved = vendor.legIntPurposes.any { legIntPurposesConsent[it] }
                        || vendor.flexiblePurposes.any { legIntPurposesConsent[it] }
                legIntVendorsConsent[vendorId] = isLegIntApproved
            }
        } else {
            // Vendor bits are kept as the user set them; only partner entries mirrored from mapped
            // vendors are recomputed with the same approval rule.
            vendorList.filter { it.id in iabToAgapPartnerMap }.forEach { vendor ->
                val vendorId = vendor.id
                val isApproved = (vendorId in selectableVendorIds && vendor.purposes.any { purposesConsent[it] })
                        || (vendorId in requiredVendorIds)

                iabToAgapPartnerMap[vendor.id]?.let { agapPartnerId ->
                    agapPartnerConsent[agapPartnerId] = isApproved
                }
            }
        }
    }

    val analyticsListOverride
        get() = analyticsList
    override val analyticsConsentStatus: AnalyticsConsentStatus
        get() {
            // Only selectable items count, and missing entries count as false; a null result
            // returns PARTIAL early.
            val analyticsAccepted = threeValuedAny(selectableAnalytics.map { analyticsConsent[it] ?: false })
                ?: return AnalyticsConsentStatus.PARTIAL
            // An empty filter gives true, so with no selectable leg-int analytics this part counts
            // as accepted.
            val legIntAccepted = analyticsLegIntConsent.filter { it.key in selectableLegIntAnalytics }.all { it.value }
            return when (threeValuedAny(listOf(analyticsAccepted, legIntAccepted))) {
                true -> AnalyticsConsentStatus.ACCEPTED
                false -> AnalyticsConsentStatus.REJECTED
                null -> AnalyticsConsentStatus.PARTIAL
            }
        }

    // True when Firebase consent was granted at some point, is not granted now
    // and the current value differs from the saved one.
    override fun isRestartPending(): Boolean {
        val saved = savedAnalyticsConsent?.get(AnalyticsData.FIREBASE) ?: false
        val current = analyticsConsent[AnalyticsData.FIREBASE]
        // Once a saved true is seen, DebugFlags.enabled stays true for the rest of the process,
        // even after clear.
        DebugFlags.enabled = DebugFlags.enabled || saved
        val isSame = saved == current

        // For example, saved true and current false gives true. Saved true and current null also
        // gives true, because null is neither true nor equal to the saved value.
        return DebugFlags.enabled && current != true && !isSame
    }

    override fun isLegIntEnabled(): Boolean {
        // Raises the same sticky flag as isRestartPending, then reports true while Firebase
        // consent is not currently true.
        DebugFlags.enabled = DebugFlags.enabled || savedAnalyticsConsent?.get(AnalyticsData.FIREBASE) ?: false
        return DebugFlags.enabled && analyticsConsent[AnalyticsData.FIREBASE] != true
    }

    override fun isInitialized() = initialized
    /**
     * Always false before initialization. The comparisons rely on equality of newly built snapshot
     * objects.
     */
    override fun hasChanges() = initialized && (lastConsentState != gdprConsentStateInfo
            || savedAnalyticsConsent == null
            || savedAnalyticsConsent != analyticsConsent
            || lastPartnerConsentState != partnerConsentState)

    override suspend fun applyConsent(
        resProvider: ResourceProvider,
        vendors: VendorListData,
        partnerMappings: List<AdsPartnerMapping>,
        adsPartnerList: List<AdsBoolPartner>,
        partnerList: List<AgapPartner>,
        analyticsList: List<AnalyticsData>,
        lastConsentState: GdprConsentStateInfo,
        lastCookieConsentSettings: EPrivacyConsentStateInfo,
        lastPartnerConsentState: PartnerConsentState,
        legIntEnabled: Boolean,
    ) {
        // InitCacheAction receives this store as its cache and is invoked on the IO dispatcher;
        // the call suspends until it returns.
        withContext(AppDispatchers.ioDispatcher) {
            InitCacheAction(
                cache = this@ConsentStore,
                vendorList = partnerMappings,
                vendorData = vendors,
                consentSettings = lastConsentState,
                purposeList = adsPartnerList,
                partnerList = partnerList,
                consentData = lastPartnerConsentState,
                analyticsList = analyticsList,
                configData = lastCookieConsentSettings,
                legIntEnabled = legIntEnabled,
                consentCallback = resProvider
            )()
        }
    }

    /**
     * Calls clear on the two ConsentMaps rather than replacing them, so those maps must already be
     * assigned. The partner mapping, required vendor ids and last partner state are not reset
     * here.
     */
    override fun clear() {
        initialized = false
        lastConsentState = null
        savedAnalyticsConsent = null
        purposesConsent = ConsentBitSet()
        legIntPurposesConsent = ConsentBitSet()
        vendorsUpdated = false
        selectableVendorIds = emptySet()
        vendorsConsent = ConsentBitSet()
        selectableLegIntVendors = emptySet()
        legIntVendorsConsent = ConsentBitSet()
        adsBoolPartnerList = emptyList()
        adsBoolPartnersConsent.clear()
        agapPartnerList = emptyList()
        agapPartnerConsent.clear()
        analyticsUpdated = false
        analyticsList = emptyList()
        selectableAnalytics = emptySet()
        lockedAnalyticsConsent = linkedMapOf()
        analyticsConsent = linkedMapOf()
        selectableLegIntAnalytics = emptySet()
        lockedAnalyticsLegIntConsent = linkedMapOf()
        analyticsLegIntConsent = linkedMapOf()
        policyVersion = -1
        vendorListInfo = null
        vendorList = emptyList()
    }
}

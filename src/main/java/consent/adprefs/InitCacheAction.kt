/*
 * Fills a ConsentStore in one synchronous pass from the vendor list, partner mappings, saved GDPR,
 * partner and analytics states, and resource strings. Saved states become bit sets and maps, with
 * fresh bit sets sized from the vendor list when nothing was saved, and lists are sorted by name
 * for display. When leg int is enabled, it switches on the selectable leg int flags and calls
 * setAllConsent(false). It ends by taking the last-state snapshots and marking the store
 * initialized.
 */
package consent.adprefs

import adspartners.AdsBoolPartner as AdsPartner
import adspartners.AdsPartnerMapping
import ui.legIntPurposes
import ui.purposes
import bitset.ConsentBitSet
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import consentstate.PartnerConsentState
import privacy.consent.EPrivacyConsentStateInfo
import app.consent4.GdprConsentStateInfo
import agap.AgapPartner
import uitext.ResourceProvider
import vendorlist.VendorListData
import vendorlist.VendorListUtils

internal class InitCacheAction(
    private val cache: ConsentStore,
    private val vendorList: List<AdsPartnerMapping>,
    private val vendorData: VendorListData,
    private val consentSettings: GdprConsentStateInfo,
    private val purposeList: List<AdsPartner>,
    private val partnerList: List<AgapPartner>,
    private val consentData: PartnerConsentState,
    private val analyticsList: List<AnalyticsData>,
    private val configData: EPrivacyConsentStateInfo,
    private val legIntEnabled: Boolean,
    private val consentCallback: ResourceProvider,
) {

    operator fun invoke() {
        // Only mappings that carry a vendor id take part; the null filter makes the non-null
        // assertion hold. The map goes from IAB vendor id to AGAP partner id (its readers look it
        // up by vendor id); a repeated vendor id keeps the last mapping.
        cache.iabToAgapPartnerMap = vendorList
            .filter { it.vendorId != null }
            .associateTo(LinkedHashMap()) { it.vendorId!! to it.partnerId }

        val purposes = vendorData.purposes
        val allVendors = vendorData.vendors
        val maxPurposeId = VendorListUtils.maxPurposeId(purposes)

        val partnerStatus = consentSettings.stateInfo
        // Falls back to a fresh ConsentBitSet sized by the largest purpose id when stateInfo or
        // its purposes are null.
        cache.purposesConsent = partnerStatus?.purposes?.toBitSet()
            ?: ConsentBitSet(maxPurposeId)

        cache.legIntPurposesConsent = partnerStatus?.legIntPurposes?.toBitSet()
            ?: ConsentBitSet(maxPurposeId)

        cache.vendorListInfo = vendorData
        cache.policyVersion = vendorData.version

        // Sorting ignores case, so "beta" sorts between "Alpha" and "Gamma".
        cache.vendorList = allVendors.sortedWith { v1, v2 ->
            String.CASE_INSENSITIVE_ORDER.compare(v1.name, v2.name)
        }

        val maxVendorId = VendorListUtils.maxVendorId(allVendors)
        // Marks the id of every vendor in the list as disclosed.
        cache.disclosedVendors = ConsentBitSet(maxVendorId).also {
            cache.vendorList.forEach { vendor ->
                it[vendor.id] = true
            }
        }

        // Only vendors that declare at least one purpose are selectable; a vendor with an empty
        // purposes list stays out.
        cache.selectableVendorIds = allVendors
            .filter { it.purposes.isNotEmpty() }
            .mapTo(mutableSetOf()) { it.id }

        cache.requiredVendorIds = VendorListUtils.collectIdsWithConsentOnly(allVendors)

        cache.vendorsConsent = partnerStatus?.vendors?.toBitSet()
            ?: ConsentBitSet(maxVendorId)

        cache.selectableLegIntVendors = VendorListUtils.collectIdsWithDisclosedVendors(allVendors)

        cache.legIntVendorsConsent = partnerStatus?.legIntVendors?.toBitSet()
            ?: ConsentBitSet(maxVendorId)

        // Ads partners sort by the resolved string of their id, not by the id itself.
        cache.adsBoolPartnerList = purposeList.sortedWith { v1, v2 ->
            String.CASE_INSENSITIVE_ORDER.compare(consentCallback.getString(v1.id), consentCallback.getString(v2.id))
        }

        // Starts from a mutable copy of the saved ad state map, or an empty LinkedHashMap when
        // none was saved.
        cache.adsBoolPartnersConsent = ConsentMap(
            consentSettings.adStateInfo?.stateMap?.toMutableMap() ?: LinkedHashMap<String, Boolean>()
        )
        cache.agapPartnerList = partnerList.sortedWith { v1, v2 ->
            String.CASE_INSENSITIVE_ORDER.compare(v1.name, v2.name)
        }

        cache.agapPartnerConsent = ConsentMap(consentData.consents.toMutableMap())

        cache.analyticsList = analyticsList.sortedWith { v1, v2 ->
            String.CASE_INSENSITIVE_ORDER.compare(v1.name, v2.name)
        }

        cache.selectableAnalytics = analyticsList.purposes.toSet()
        // The locked map keeps the saved choice, while analyticsConsent is a separate HashMap that
        // the setters edit, so a change to one does not touch the other.
        cache.lockedAnalyticsConsent = LinkedHashMap(configData.analyticsListStateInfo.purposesConsent)
        cache.analyticsConsent = HashMap(cache.lockedAnalyticsConsent)

        cache.selectableLegIntAnalytics = analyticsList.legIntPurposes.toSet()
        cache.lockedAnalyticsLegIntConsent = LinkedHashMap(configData.analyticsListStateInfo.legIntConsent)
        cache.analyticsLegIntConsent = HashMap(cache.lockedAnalyticsLegIntConsent)

        // Every selectable leg int vendor, special purpose and leg int analytics item is switched
        // on, then setAllConsent(false) runs; because this comes before the snapshots below, the
        // snapshots include these defaults.
        if (legIntEnabled) {
            cache.selectableLegIntVendors.forEach { cache.legIntVendorsConsent[it] = true }
            VendorListUtils.specialPurposeIds.forEach { cache.legIntPurposesConsent[it] = true }
            cache.selectableLegIntAnalytics.forEach { cache.analyticsLegIntConsent[it] = true }
            cache.setAllConsent(false)
        }

        cache.apply {
            // Snapshots are taken last, after all consent fields and defaults are set.
            lastConsentState = gdprConsentStateInfo.toStateInfo()
            savedAnalyticsConsent = analyticsConsent.toMap()
            lastPartnerConsentState = PartnerConsentState(partnerConsentState.consents.toMap())
            isLegIntEnabled()
            initialized = true
        }
    }
}

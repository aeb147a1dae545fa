package consent.adprefs

import adspartners.AdsBoolPartner as AdsPartner
import adspartners.AdsPartnerMapping
import bitset.ConsentBitSet
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import app.consent4.ConsentState
import consentstate.PartnerConsentState
import privacy.consent.AnalyticsConsentStatus
import privacy.consent.EPrivacyConsentStateInfo
import app.consent4.GdprConsentStateInfo
import partners.PartnersConsentStatus
import agap.AgapPartner
import uitext.ResourceProvider
import vendorlist.VendorData
import vendorlist.VendorListData

/**
 * Cache holding gdpr consent data.
 */
internal interface AdPrefsCache {

    /**
     * Indicates if cache data is initialized or not.
     */
    fun isInitialized(): Boolean

    /**
     * Initializes cache data.
     */
    suspend fun applyConsent(
        resProvider: ResourceProvider,
        vendorListInfo: VendorListData,
        partnerMappings: List<AdsPartnerMapping>,
        adsPartnerList: List<AdsPartner>,
        partnerList: List<AgapPartner>,
        analyticsList: List<AnalyticsData>,
        lastConsentState: GdprConsentStateInfo,
        lastCookieConsentSettings: EPrivacyConsentStateInfo,
        lastPartnerConsentState: PartnerConsentState,
        legIntEnabled: Boolean
    )

    /**
     * Clear cache data.
     */
    fun clear()

    /**
     * Consent state of the analytics list, read from the analytics consent and leg int maps below.
     */
    val ePrivacyConsentStateInfo: EPrivacyConsentStateInfo
    /**
     * Null until the cache has been initialized with a vendor list.
     */
    val vendorListInfo: VendorListData?
    val vendorList: List<VendorData>
    val partnerList: List<AgapPartner>
    val adsBoolPartnerList: List<AdsPartner>

    /**
     * Combined consent status of the AGAP partners; their single flags are in [agapPartnerConsent].
     */
    val partnersConsentStatus: PartnersConsentStatus
    val gdprConsentStateInfo: GdprConsentStateInfo
    val analyticsConsentStatus: AnalyticsConsentStatus

    /**
     * Ids of all purposes.
     */
    val purposeIds: Set<Int>
    /**
     * Vendor ids the user can toggle; a vendor with no purposes is left out.
     */
    val selectableVendorIds: Set<Int>
    val legIntPurposeIds: Set<Int>

    /**
     * Bit sets are indexed by the raw purpose or vendor id, so they are sized by the largest id in
     * the vendor list.
     */
    val purposesConsent: ConsentBitSet
    val legIntPurposesConsent: ConsentBitSet
    val legIntVendorsConsent: ConsentBitSet
    val vendorsConsent: ConsentBitSet
    val partnerConsentState: PartnerConsentState

    val analyticsList: List<AnalyticsData>
    val selectableLegIntAnalytics: Set<AnalyticsData>
    /**
     * Mutable so single analytics items can be flipped in place.
     */
    val analyticsLegIntConsent: MutableMap<AnalyticsData, Boolean>
    val analyticsConsent: Map<AnalyticsData, Boolean>
    val selectableAnalytics: Set<AnalyticsData>

    /**
     * Maps an IAB vendor id to the AGAP partner id it stands for.
     */
    val iabToAgapPartnerMap: Map<Int, Int>
    val agapPartnerConsent: ConsentMap<Int, AgapPartner>
    /**
     * Consent flags of the ads partners by name; setters write into this map in place.
     */
    val adsBoolPartnersConsent: ConsentMap<String, AdsPartner>
    val consentState: ConsentState


    /**
     * True when the cache holds changes not yet saved: its state differs from the snapshots
     * taken when it was initialized.
     */
    fun hasChanges(): Boolean

    /**
     * True when Firebase analytics consent, once granted, is now off and differs from the saved
     * choice; the partners screen then shows its pending-restart alert.
     */
    fun isRestartPending(): Boolean

    fun isLegIntEnabled(): Boolean

    /**
     * Changes flag for single partner.
     */
    fun setPartnerConsent(partner: AgapPartner, allowed: Boolean)

    /**
     * Changes flag for single analytics item.
     */
    fun setAnalyticsConsent(partner: AnalyticsData, allowed: Boolean)

    /**
     * Changes leg int flag for single analytics item.
     */
    fun setAnalyticsLegInt(partner: AnalyticsData, allowed: Boolean)

    /**
     * Changes flag for single purpose.
     */
    fun setPurposeConsent(purpose: AdsPartner, allowed: Boolean)

    /**
     * Changes flag for single vendor.
     */
    fun setVendorConsent(vendor: VendorData, allowed: Boolean)

    /**
     * Changes leg int flag for single vendor.
     */
    fun setVendorLegInt(vendor: VendorData, allowed: Boolean)

    /**
     * Changes consent flags for all [vendorIds].
     */
    fun setVendorIdsConsent(vendorIds: Set<Int>, allowed: Boolean)

    /**
     * Changes all consent flags.
     */
    fun setAllConsent(allowed: Boolean)
}

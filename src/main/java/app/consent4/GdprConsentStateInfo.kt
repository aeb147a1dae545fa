/*
 * Pairs the saved vendor-list state with the ads partners' snapshot, and can make a detached copy
 * of both.
 */
package app.consent4

import adspartners.AdsPartnerSnapshot
import vendorlist.VendorListStateInfo

/**
 * The GDPR consent as saved: the IAB vendor list state and the ads partners' flags.
 */
data class GdprConsentStateInfo(
    val stateInfo: VendorListStateInfo?,
    val adStateInfo: AdsPartnerSnapshot?,
) {
    /** A copy that later changes of the live consent do not reach. */
    fun toStateInfo() = GdprConsentStateInfo(
        stateInfo?.run {
            // Passes the purposes, vendors, legitimate-interest and disclosed bit sets through
            // toBitSet; a null disclosedVendors stays null.
            copy(
                purposes = purposes.toBitSet(),
                legIntPurposes = legIntPurposes.toBitSet(),
                vendors = vendors.toBitSet(),
                disclosedVendors = disclosedVendors?.toBitSet(),
                legIntVendors = legIntVendors.toBitSet(),
            )
        },
        adStateInfo?.copy(stateMap = adStateInfo.stateMap.toMap()),
    )
}

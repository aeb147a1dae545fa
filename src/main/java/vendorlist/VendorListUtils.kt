/*
 * Holds fixed purpose-id sets and helpers that derive the highest ids and vendor-id groups from
 * vendor list data. Each collect helper keeps list order in a LinkedHashSet, so duplicate vendor
 * ids appear once.
 */
package vendorlist

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

internal object VendorListUtils {

    val allPurposeIds = setOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)

    @Suppress("unused")
    val purposeIdsOneToTen = setOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
    val specialPurposeIds = setOf(2, 7, 8, 9, 10, 11)
    val consentPurposeIds = setOf(1, 2, 3)

    val basicPurposeIds = setOf(1, 2, 3)

    /**
     * An empty list gives 0, which leads to empty bit sets.
     */
    fun maxPurposeId(purposes: List<PurposeData>): Int = purposes.maxOfOrNull { it.id } ?: 0

    fun maxVendorId(vendors: List<VendorData>): Int = vendors.maxOfOrNull { it.id } ?: 0

    /**
     * Picks each vendor that declares at least one leg-int purpose.
     */
    fun collectIdsWithDisclosedVendors(vendors: List<VendorData>): LinkedHashSet<Int> =
        vendors
            .filter { it.legIntPurposes.isNotEmpty() }
            .mapTo(linkedSetOf()) { it.id }

    fun collectIdsWithLegIntOnly(vendors: List<VendorData>): LinkedHashSet<Int> =
        vendors
            .filter {
                // Example: purposes [] with special [3] is included, special [7] alone is
                // excluded, and any non-empty purposes list is included.
                it.purposes.isNotEmpty() ||
                    (it.specialPurposes.isNotEmpty() && it.specialPurposes.any { sp -> consentPurposeIds.contains(sp) })
            }
            .mapTo(linkedSetOf()) { it.id }

    fun collectIdsWithConsentOnly(vendors: List<VendorData>): LinkedHashSet<Int> =
        vendors
            .filter {
                // Needs empty purposes and a special purpose in consentPurposeIds, so every id
                // here is also in collectIdsWithLegIntOnly.
                it.purposes.isEmpty() &&
                    it.specialPurposes.isNotEmpty() &&
                    it.specialPurposes.any { sp -> consentPurposeIds.contains(sp) }
            }
            .mapTo(linkedSetOf()) { it.id }
}

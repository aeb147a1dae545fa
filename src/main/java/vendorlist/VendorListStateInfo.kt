/*
 * Immutable snapshot of one vendor list version's consent state: the specification and list
 * versions plus bit sets for purposes, leg-int purposes, vendors, disclosed vendors and leg-int
 * vendors. disclosedVendors is the only nullable field, and migration keeps it null once null.
 * Being a data class, it is adjusted through copy during migration.
 */
package vendorlist

import bitset.ConsentBitSet as ConsentBits

data class VendorListStateInfo(
    val specificationVersion: Int,
    val version: Int,
    val purposes: ConsentBits,
    val legIntPurposes: ConsentBits,
    val vendors: ConsentBits,
    val disclosedVendors: ConsentBits?,
    val legIntVendors: ConsentBits
) {

    companion object {

        /**
         * Passes every argument straight to the constructor, unchanged.
         */
        fun create(
            specificationVersion: Int,
            version: Int,
            purposes: ConsentBits,
            legIntPurposes: ConsentBits,
            vendors: ConsentBits,
            disclosedVendors: ConsentBits?,
            legIntVendors: ConsentBits
        ) = VendorListStateInfo(
            specificationVersion = specificationVersion,
            version = version,
            purposes = purposes,
            legIntPurposes = legIntPurposes,
            vendors = vendors,
            disclosedVendors = disclosedVendors,
            legIntVendors = legIntVendors
        )
    }
}

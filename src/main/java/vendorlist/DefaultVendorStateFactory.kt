/*
 * Builds and migrates consent state for a vendor list as bit sets indexed by purpose id or vendor
 * id. createDefault and createAccepted both go through buildStateInfo, with every flag off or
 * every flag on. migrate carries old bits forward, but only for vendor ids within the old bit
 * set's length, and takes a lighter path when the old specification version is 3. update runs
 * migrate as PARTIAL when there is prior state, then resets purposes and vendors. createBitSet is
 * the shared builder: a false flag gives an empty set, and a null id set marks every index from 1
 * to size.
 */
package vendorlist

import app.consent4.ConsentState
import bitset.ConsentBitSet
import bitset.ConsentBitSet as ConsentBits
import consent.module.ConsentModule

internal object DefaultVendorStateFactory : VendorStateFactory {

    /**
     * Each flag only controls the bits of one field. The vendors field is always filled;
     * legIntVendors picks which id group fills it: true uses the purpose-or-consent-special group
     * and false uses the consent-only group. So even the default state marks consent-only vendors.
     */
    private fun buildStateInfo(
        vendorListData: VendorListData,
        purposes: Boolean,
        specialPurposes: Boolean,
        legIntVendors: Boolean,
        disclosedVendors: Boolean
    ): VendorListStateInfo {
        // Bit set sizes come from the highest id in the list, and an empty list gives size 0.
        val maxPurposeId = VendorListUtils.maxPurposeId(vendorListData.purposes)
        val maxVendorId = VendorListUtils.maxVendorId(vendorListData.vendors)
        return VendorListStateInfo(
            specificationVersion = vendorListData.specificationVersion,
            version = vendorListData.version,
            purposes = createBitSet(maxPurposeId, purposes, VendorListUtils.allPurposeIds),
            legIntPurposes = createBitSet(maxPurposeId, specialPurposes, VendorListUtils.specialPurposeIds),
            vendors = createBitSet(
                maxVendorId,
                true,
                if (legIntVendors) {
                    VendorListUtils.collectIdsWithLegIntOnly(vendorListData.vendors)
                } else {
                    VendorListUtils.collectIdsWithConsentOnly(vendorListData.vendors)
                }
            ),
            disclosedVendors = ConsentBitSet(maxVendorId).apply {
                // Every listed vendor is marked here no matter which flags are passed.
                vendorListData.vendors.forEach { v -> set(v.id, true) }
            },
            legIntVendors = createBitSet(
                maxVendorId,
                disclosedVendors,
                VendorListUtils.collectIdsWithDisclosedVendors(vendorListData.vendors)
            )
        )
    }

    /**
     * Example with size 5: accepted false gives no bits; ids {2,7} set 2, log a warning for 7 and
     * still pass 7 to set; null ids set 1 through 5, leaving index 0 clear.
     */
    private fun createBitSet(size: Int, accepted: Boolean, acceptedIds: Set<Int>?): ConsentBitSet = when {
        !accepted -> ConsentBitSet(size)
        acceptedIds != null -> ConsentBitSet(size).apply {
            acceptedIds.forEach { id ->
                if (id <= size) {
                    set(id, true)
                } else {
                    Clog.w(ConsentModule) { "Can't create EasyBitSet with id=$id selected, maxId=$size" }
                    set(id, true)
                }
            }
        }
        else -> ConsentBitSet(size).apply {

            (1..size).forEach { index ->
                set(index, true)
            }
        }
    }

    /**
     * With all flags false, purposes, legIntPurposes and legIntVendors stay empty, while vendors
     * still holds the consent-only vendors and disclosedVendors holds every vendor.
     */
    override fun createDefault(
        vendorListData: VendorListData
    ): VendorListStateInfo = buildStateInfo(
        vendorListData = vendorListData,
        purposes = false,
        specialPurposes = false,
        legIntVendors = false,
        disclosedVendors = false
    )

    /**
     * Marks all eleven purposes, the special purpose ids as leg-int, vendors with purposes or a
     * consent special purpose, and vendors that declare leg-int purposes.
     */
    override fun createAccepted(
        vendorListData: VendorListData
    ): VendorListStateInfo = buildStateInfo(
        vendorListData = vendorListData,
        purposes = true,
        specialPurposes = true,
        legIntVendors = true,
        disclosedVendors = true
    )

    override fun migrate(
        state: ConsentState,
        oldInfo: VendorListStateInfo,
        newVendorListData: VendorListData
    ): VendorListStateInfo {
        val oldPurposes = oldInfo.purposes
        val oldLegIntPurposes = oldInfo.legIntPurposes
        val oldVendorList = oldInfo.vendors
        val oldDisclosedVendors = oldInfo.disclosedVendors
        val oldLegIntVendors = oldInfo.legIntVendors

        // A vendor whose only special purposes are in consentPurposeIds falls in both this group
        // and the consent-only group.
        val newCompleteConsentVendors = VendorListUtils.collectIdsWithLegIntOnly(newVendorListData.vendors)
        val newDisclosedVendors = VendorListUtils.collectIdsWithDisclosedVendors(newVendorListData.vendors)
        val newPartialConsentVendors = VendorListUtils.collectIdsWithConsentOnly(newVendorListData.vendors)

        // New bit sets are sized by the new list, so ids removed from it are dropped from the
        // result.
        val maxVendorId = VendorListUtils.maxVendorId(newVendorListData.vendors)
        // run simple migration
        if (oldInfo.specificationVersion == 3) {
            // Both sets start all clear, so every vendor not set below ends up without consent.
            val newVendorList = createBitSet(maxVendorId, false, null)
            val newLegIntVendors = createBitSet(maxVendorId, false, null)

            // special case
            if (state == ConsentState.REJECTED) {
                // no op
            } else {
                newVendorListData.vendors.forEach { vendor ->
                    if (vendor.id <= oldVendorList.length) {
                        // The check uses the old purpose bits. Example: vendor 5 has purposes
                        // [1,3], old vendor bit 5 is set and old purpose 3 is set, so the result
                        // is true. A consent-only vendor has no purposes, so only its old vendor
                        // bit decides.
                        val completeConsent = newCompleteConsentVendors.contains(vendor.id) &&
                            oldVendorList[vendor.id] &&
                            (vendor.purposes.any { oldPurposes[it.id] } || newPartialConsentVendors.contains(vendor.id))
                        newVendorList[vendor.id] = completeConsent

                        // The vendor needs leg-int purposes, its old leg-int vendor bit, and at
                        // least one of its leg-int purposes set in the old leg-int purpose bits.
                        val disclosed = newDisclosedVendors.contains(vendor.id) &&
                            oldLegIntVendors[vendor.id] &&
                            vendor.legIntPurposes.any { oldLegIntPurposes[it.id] }
                        newLegIntVendors[vendor.id] = disclosed
                    }
                }
            }

            Clog.d(ConsentModule) {
                "[Migrate] vendorList ${oldInfo.version} -> ${newVendorListData.version}"
            }
            val newDisclosedVendorList = copyDisclosedVendors(
                oldDisclosedVendors, newVendorListData.vendors, maxVendorId
            )
            Clog.d(ConsentModule) { "[Migrate] disclosedVendors $oldDisclosedVendors -> $newDisclosedVendorList" }

            // The specification version, purposes and legIntPurposes are kept from the old state;
            // only the version and the vendor-level sets change.
            return oldInfo.copy(
                version = newVendorListData.version,
                vendors = newVendorList,
                disclosedVendors = newDisclosedVendorList,
                legIntVendors = newLegIntVendors
            )
        }

        val newVendorList = createBitSet(maxVendorId, false, null)
        val newLegIntVendors = createBitSet(maxVendorId, false, null)

        // On this path the purpose sets are rebuilt, sized by the new list's highest purpose id.
        val maxPurposeId = VendorListUtils.maxPurposeId(newVendorListData.purposes)
        val newPurposes = createBitSet(maxPurposeId, false, null)
        val newLegIntPurposes = createBitSet(maxPurposeId, false, null)

        val isAcceptedState = state == ConsentState.ACCEPTED
        // ACCEPTED turns every purpose on; any other state copies the old bit. Example: PARTIAL
        // with old purposes {1,4} gives {1,4}.
        VendorListUtils.allPurposeIds.forEach { newPurposes[it] = isAcceptedState || oldPurposes[it] }
        VendorListUtils.specialPurposeIds.forEach {
            newLegIntPurposes[it] = isAcceptedState || oldLegIntPurposes[it]
        }

        // special case
        if (state == ConsentState.REJECTED) {
            // no op
        } else {
            // Same rules as the version 3 path, but checked against the rebuilt purpose bits, so
            // under ACCEPTED any vendor with a listed purpose passes once its old vendor bit is
            // set.
            newVendorListData.vendors.forEach { vendor ->
                if (vendor.id <= oldVendorList.length) {
                    val completeConsent = newCompleteConsentVendors.contains(vendor.id) &&
                        oldVendorList[vendor.id] &&
                            (vendor.purposes.any { newPurposes[it.id] } || newPartialConsentVendors.contains(vendor.id))
                    newVendorList[vendor.id] = completeConsent

                    val disclosed = newDisclosedVendors.contains(vendor.id) &&
                        oldLegIntVendors[vendor.id] &&
                        vendor.legIntPurposes.any { newLegIntPurposes[it.id] }

                    newLegIntVendors[vendor.id] = disclosed
                }
            }
        }

        Clog.d(ConsentModule) {
            "[Migrate] specification ${oldInfo.specificationVersion} -> ${newVendorListData.specificationVersion}"
        }
        Clog.d(ConsentModule) { "[Migrate] purposes $oldPurposes -> $newPurposes" }
        Clog.d(ConsentModule) { "[Migrate] legInt $oldLegIntPurposes -> $newLegIntPurposes" }

        val newDisclosedVendorList = copyDisclosedVendors(
            oldDisclosedVendors, newVendorListData.vendors, maxVendorId
        )
        Clog.d(ConsentModule) { "[Migrate] disclosedVendors $oldDisclosedVendors -> $newDisclosedVendorList" }

        // The new specification version is recorded here, so a later migration only takes the
        // version 3 path if the new list reported 3.
        return VendorListStateInfo.create(
            specificationVersion = newVendorListData.specificationVersion,
            version = newVendorListData.version,
            purposes = newPurposes,
            legIntPurposes = newLegIntPurposes,
            vendors = newVendorList,
            disclosedVendors = newDisclosedVendorList,
            legIntVendors = newLegIntVendors,
        )
    }

    /**
     * A null input stays null. Otherwise each vendor in the new list copies its old bit when its
     * id is within the old length; newer ids stay clear.
     */
    private fun copyDisclosedVendors(
        oldDisclosedVendors: ConsentBits?,
        newVendorList: List<VendorData>,
        newMaxVendorId: Int
    ): ConsentBitSet? {
        if (oldDisclosedVendors == null) {
            return null
        }
        val newDisclosedVendorList = createBitSet(newMaxVendorId, false, null)
        newVendorList.forEach { vendor ->
            if (vendor.id <= oldDisclosedVendors.length) {
                newDisclosedVendorList[vendor.id] = oldDisclosedVendors[vendor.id]
            }
        }
        return newDisclosedVendorList
    }

    /**
     * With prior state it migrates as PARTIAL, then clears purposes and replaces vendors with the
     * consent-only group. Only the leg-int and disclosed sets keep migrated values. Without prior
     * state it builds those fields directly, marks the special purposes as leg-int, and marks
     * every vendor as disclosed.
     */
    override fun update(
        vendorListData: VendorListData,
        oldInfo: VendorListStateInfo?
    ): VendorListStateInfo {
        val maxPurposeId = VendorListUtils.maxPurposeId(vendorListData.purposes)
        val maxVendorId = VendorListUtils.maxVendorId(vendorListData.vendors)
        if (oldInfo != null) {
            val migrated = migrate(
                state = ConsentState.PARTIAL,
                oldInfo = oldInfo,
                newVendorListData = vendorListData
            )
            return migrated.copy(
                purposes = createBitSet(maxPurposeId, false, null),
                vendors = createBitSet(
                    maxVendorId,
                    true,
                    VendorListUtils.collectIdsWithConsentOnly(vendorListData.vendors)
                )
            )
        }

        return VendorListStateInfo(
            specificationVersion = vendorListData.specificationVersion,
            version = vendorListData.version,
            purposes = createBitSet(maxPurposeId, false, null),
            legIntPurposes = createBitSet(maxPurposeId, true, VendorListUtils.specialPurposeIds),
            vendors = createBitSet(
                maxVendorId,
                true,
                VendorListUtils.collectIdsWithConsentOnly(vendorListData.vendors)
            ),
            disclosedVendors = ConsentBitSet(maxVendorId).apply {
                vendorListData.vendors.forEach { v -> set(v.id, true) }
            },
            legIntVendors = createBitSet(
                maxVendorId,
                true,
                VendorListUtils.collectIdsWithDisclosedVendors(vendorListData.vendors)
            ),
        )
    }
}

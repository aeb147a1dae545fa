/*
 * Migrates stored consent when the vendor list changes. From the store's current state and stored
 * vendor-list info it picks a new state and new info, logs the transition, and applies them
 * through GdprConsentController.applyDefaults only when new info exists. The owning
 * ConsentSyncController supplies the store and the VendorStateFactory used to create or migrate
 * the info.
 */
package app.consent4

import consent.module.ConsentModule
import extensions.DtoRef
import java.util.logging.Level
import vendorlist.VendorListData
import vendorlist.VendorListStateInfo

class VendorListChangeHandler(private val owner: ConsentSyncController) : (DtoRef) -> Unit {

    override fun invoke(ref: DtoRef) {
        val vendorList = ref.value as VendorListData
        val self = owner
        val helper = self.vendorListStateInfoHelper
        val store = self.consentStore
        val state0 = store.state
        val info0 = store.vendorListStateInfo
        val state1: ConsentState
        val info1: VendorListStateInfo?
        if (info0 == null) {
            // With no stored info the state is kept, and only ordinals 1 and 2 produce info.
            // Ordinals 0 and 3 leave info null, so nothing is applied. Any ordinal above 3 throws,
            // so a new ConsentState constant needs a branch here.
            info1 = when (state0.ordinal) {
                0 -> null
                1 -> helper.createAccepted(vendorList)
                2 -> helper.createDefault(vendorList)
                3 -> null
                else -> throw NoWhenBranchMatchedException()
            }
            state1 = state0
        } else {
            // Specification version 3 keeps the state. Otherwise ACCEPTED becomes PARTIAL, and any
            // other state becomes PARTIAL if purposes or legIntPurposes is non-empty, else
            // REJECTED. Example: version 2, empty purposes and non-empty legIntPurposes give
            // PARTIAL.
            state1 = if (info0.specificationVersion == 3) state0
            else if (state0 == ConsentState.ACCEPTED) ConsentState.PARTIAL
            else {
                val purposes = info0.purposes
                val purposesEmpty = purposes.isEmpty()
                val next = if (!purposesEmpty) {
                    // scans for the first granted purpose; the result is not used
                    for (i in 0 until purposes.length) if (purposes.get(i)) break
                    ConsentState.PARTIAL
                } else {
                    val legInt = info0.legIntPurposes
                    if (!legInt.isEmpty()) {
                        for (i in 0 until legInt.length) if (legInt.get(i)) break
                        ConsentState.PARTIAL
                    } else ConsentState.REJECTED
                }
                next
            }
            info1 = helper.migrate(state1, info0, vendorList)
        }
        val _m = ConsentModule.module
        val level = Level.CONFIG
        if (_m.enabled) {
            val hasInfo = info0 != null
            _m.logger.log(level, "[ConsentMigrate] VendorList change detected, state=" + state0 + " -> newState=" + state1 + ", has vendorListStateInfo=" + hasInfo)
        }

        if (info1 != null) {
            GdprConsentController.applyDefaults(
                self.consentStore,
                state1,
                vendorList,
                info1
            )
        }
    }
}

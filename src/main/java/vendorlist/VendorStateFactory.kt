/*
 * Contract for producing VendorListStateInfo: default and fully accepted states from a vendor
 * list, migration of existing state to a new list under a ConsentState, and update with optional
 * prior state.
 */
package vendorlist

import app.consent4.ConsentState

internal interface VendorStateFactory {

    fun createDefault(vendorListData: VendorListData): VendorListStateInfo

    fun createAccepted(vendorListData: VendorListData): VendorListStateInfo

    fun migrate(state: ConsentState, oldInfo: VendorListStateInfo, newVendorListData: VendorListData): VendorListStateInfo

    fun update(vendorListData: VendorListData, oldInfo: VendorListStateInfo?): VendorListStateInfo
}

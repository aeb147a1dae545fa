/*
 * The whole parsed vendor list; saveVendorList stores its specificationVersion as the TCF version,
 * its version, and its vendor count.
 */
package vendorlist

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

data class VendorListData(
        val specificationVersion: Int,
        val version: Int,
        val language: String,
        val purposes: List<PurposeData>,
        val specialPurposes: List<PurposeData>,
        val features: List<PurposeData>,
        val stacks: List<StackData>,
        val vendors: List<VendorData>
)

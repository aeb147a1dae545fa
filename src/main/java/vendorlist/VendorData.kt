/*
 * One vendor of the list: the purpose, feature and data category ids it declares, its policy
 * links, and a nullable retention value and deletion timestamp.
 */
package vendorlist

data class VendorData(
        val id: Int,
        val name: String,
        val purposes: ArrayList<Int>,
        val specialPurposes: ArrayList<Int>,
        val features: ArrayList<Int>,
        val legIntPurposes: ArrayList<Int>,
        val flexiblePurposes: ArrayList<Int>,
        val dataCategories: ArrayList<Int>,
        val storageRetention: Long?,
        val policyUrl: String,
        val legIntClaimUrl: String,
        val deletedTimestamp: Long?
)

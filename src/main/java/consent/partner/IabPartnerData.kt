/*
 * List item for an IAB vendor with purpose consent bits; its name comes from VendorData and its
 * partner id from the nullable sharedId.
 */
package consent.partner

import bitset.ConsentBitSet as ConsentBits
import consent.adprefs.ListItem
import java.util.Objects
import vendorlist.VendorData

data class IabPartnerData(
    override var isExpanded: Boolean = false,
    override var isSelected: Boolean,
    val sharedId: Int?,
    val isMainSelectable: Boolean,
    val isMainEnabled: Boolean,
    var isLegIntSelected: Boolean,
    val vendorData: VendorData,
    val purposesConsent: ConsentBits
) : ListItem(3), PartnerItem {

    override val partnerId: Int?
        get() = sharedId

    override val name: String
        get() = vendorData.name

    /**
     * Id hashes 3 with the vendor id, not with sharedId.
     */
    override val id: Int get() = Objects.hash(3, vendorData.id)
}

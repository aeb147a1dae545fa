/*
 * List item for an ads boolean partner; its name and nullable id come from that partner, and its
 * expanded and selected flags are mutable.
 */
package consent.partner

import adspartners.AdsBoolPartner as AdsPartner
import consent.adprefs.ListItem
import java.util.Objects

data class OtherPartnerData(
    override var isExpanded: Boolean = false,
    override var isSelected: Boolean,
    val isMainSelectable: Boolean,
    val adsPartnerData: AdsPartner
) : ListItem(5), PartnerItem {

    override val partnerId: Int?
        get() = adsPartnerData.id

    override val name: String
        get() = adsPartnerData.name

    /**
     * Id hashes 5 with the partner name.
     */
    override val id: Int get() = Objects.hash(5, adsPartnerData.name)
}

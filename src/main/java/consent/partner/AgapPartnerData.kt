/*
 * List item wrapping an Agap partner; its partner id and name are read from that partner, and its
 * expanded and selected flags are mutable.
 */
package consent.partner

import agap.AgapPartner
import consent.adprefs.ListItem
import java.util.Objects

data class AgapPartnerData(
    override var isExpanded: Boolean = false,
    override var isSelected: Boolean,
    val isMainSelectable: Boolean,
    val agapPartner: AgapPartner
) : ListItem(9), PartnerItem {

    override val partnerId: Int
        get() = agapPartner.id

    override val name: String
        get() = agapPartner.name

    /**
     * Id combines 9 with the partner id.
     */
    override val id: Int get() = Objects.hash(9, agapPartner.id)
}

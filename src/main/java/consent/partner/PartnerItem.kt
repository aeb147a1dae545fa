/*
 * Common view of partner rows: display name, optional partner id and a selection flag.
 */
package consent.partner

import consent.adprefs.Expandable

interface PartnerItem : Expandable {

    val name: String
    val partnerId: Int?
    var isSelected: Boolean
}

/*
 * Adds one other-partner item to a set that may be null, returning a new set; the Int argument is
 * ignored.
 */
package consent.partner

import consent.partner.OtherPartnerData as OtherPartnerItem

class SelectionReducer(private val partner: OtherPartnerItem) : Function2<Int, Set<OtherPartnerItem>?, Set<OtherPartnerItem>> {
    override fun invoke(unused: Int, set: Set<OtherPartnerItem>?): Set<OtherPartnerItem> =
        if (set != null) {
            set + partner
        } else {
            setOf(partner)
        }
}

/*
 * Returns the set plus the held category; the Int is ignored, and a duplicate leaves the contents
 * unchanged.
 */
package consent.partner

import consent.partner.AgapPartnerData as AgapPartnerItem

class CategorySetReducer(private val category: AgapPartnerItem) : Function2<Int, Set<AgapPartnerItem>, Set<AgapPartnerItem>> {
    override fun invoke(unused: Int, itemSet: Set<AgapPartnerItem>) = itemSet + category
}

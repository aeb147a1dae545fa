/*
 * Reacts only to the legitimate-interest link action, marks matching rows expanded and redraws the
 * whole adapter; no row is ever collapsed here.
 */
package app.consent.purposes

import com.lorrafen.consent2.ui.base.navigation.LinkAction
import consent.adprefs.BaseItemAdapter

/**
 * The description's legitimate-interest link: expands every purpose that has legitimate
 * interest, top-level or inside a group (a group opens when one of its purposes does).
 */
internal class DescriptionLinkListener(private val adapter: BaseItemAdapter) : (String) -> Unit {
    override fun invoke(url: String) {
        if (LinkAction.parse(url) != LinkAction.ScreenAction.open_leg_int) return
        for (item in adapter.currentItems) {
            if (item is PurposeItemData && item.hasLegitimateInterest) {
                item.isExpanded = true
            } else if (item is PurposeGroupItemData) {
                // Example: a group with purposes A (legitimate interest) and B expands A and the
                // group itself, and leaves B as it was.
                val legInt = item.purposes.filter { it.hasLegitimateInterest }
                legInt.forEach { it.isExpanded = true }
                if (legInt.isNotEmpty()) item.isExpanded = true
            }
        }
        adapter.notifyDataSetChanged()
    }
}

/*
 * Handles a link URL tapped on the purposes screen. Only open_leg_int has an effect: it expands
 * every purpose with legitimate interest and every group holding one, then refreshes the adapter.
 */
package app.consent.purposes

import com.lorrafen.consent2.ui.base.navigation.LinkAction

internal class LinkActionHandler(private val fragment: PurposesFragment) : (String) -> Unit {

    override fun invoke(url: String) {
        val list: PurposesListAdapter = fragment.adapter
        when (LinkAction.parse(url)) {
            LinkAction.ScreenAction.open_leg_int -> {
                for (item in list.items) {
                    if (item is PurposeItemData) {
                        if (item.hasLegitimateInterest) {
                            item.isExpanded = true
                        }
                    } else if (item is PurposeGroupItemData) {
                        // Expanded purposes inside a group only expand the group when at least one
                        // exists; for example, three purposes with none flagged leave the group as
                        // it was.
                        val purposesToSelect = item.purposes.filter { purpose ->
                            purpose.hasLegitimateInterest
                        }
                        var hasPurposesToSelect = false
                        purposesToSelect.forEach { purpose ->
                            purpose.isExpanded = true
                            hasPurposesToSelect = true
                        }
                        if (hasPurposesToSelect) {
                            item.isExpanded = true
                        }
                    }
                }
                // The flags are changed in place and nothing is collapsed, so this refresh is what
                // makes the rows show the change.
                list.refresh()
            }

            else -> Unit
        }
    }
}

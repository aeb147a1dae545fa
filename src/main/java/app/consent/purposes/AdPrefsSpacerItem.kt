/*
 * Offers one shared spacer list row, created with item type 7.
 */
package app.consent.purposes

import consent.adprefs.ListItem

internal class AdPrefsSpacerItem(itemType: Int) : ListItem(itemType) {
    companion object {
        val INSTANCE: AdPrefsSpacerItem = AdPrefsSpacerItem(7)
    }
}

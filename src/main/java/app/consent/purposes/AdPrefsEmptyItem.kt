/*
 * Offers one shared empty list row, created with item type 0.
 */
package app.consent.purposes

import consent.adprefs.ListItem

internal class AdPrefsEmptyItem(itemType: Int) : ListItem(itemType) {
    companion object {
        val INSTANCE: AdPrefsEmptyItem = AdPrefsEmptyItem(0)
    }
}

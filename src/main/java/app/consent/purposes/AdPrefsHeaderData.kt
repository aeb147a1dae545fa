package app.consent.purposes

import consent.adprefs.ListItem

/**
 * [ListItem] for the header
 */
internal data class AdPrefsHeaderData(
    var isSelected: Boolean? = null
) : ListItem(1)

/*
 * Spacer list item whose height defaults to a dimension resource id.
 */
package consent.partner

import com.lorrafen.cross.logic.puzzle.R
import consent.adprefs.ListItem

data class GapData(
    val height: Int = R.dimen.eb_consent_dp_24
) : ListItem(8)

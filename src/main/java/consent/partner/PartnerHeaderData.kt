/*
 * Select-all header item; isSelected is nullable, and SelectAllListener treats null like false.
 */
package consent.partner

import androidx.annotation.StringRes
import com.lorrafen.cross.logic.puzzle.R
import consent.adprefs.ListItem

data class PartnerHeaderData(
    var isSelected: Boolean?,
    @StringRes val checkboxTitleId: Int = R.string.eb_consent_partner_select_all
) : ListItem(1)

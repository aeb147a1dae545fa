/*
 * Header list item for the IAB section, with a default title resource and description.
 */
package consent.partner

import androidx.annotation.StringRes
import com.lorrafen.cross.logic.puzzle.R
import consent.adprefs.ListItem
import uitext.TitleSpec

data class IabPartnerHeaderData(
    @StringRes val titleId: Int = R.string.eb_consent_partner_info_iab,
    val description: TitleSpec
) : ListItem(2)

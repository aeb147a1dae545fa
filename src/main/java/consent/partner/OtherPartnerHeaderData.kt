/*
 * Header list item carrying a title resource, description and tag string.
 */
package consent.partner

import androidx.annotation.StringRes
import consent.adprefs.ListItem
import uitext.TitleSpec

data class OtherPartnerHeaderData(
    @StringRes val titleId: Int,
    val description: TitleSpec,
    val tag: String
) : ListItem(4)

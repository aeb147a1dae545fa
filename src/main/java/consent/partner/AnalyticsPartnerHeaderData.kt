/*
 * Analytics section header with a default title resource, a description and a pending-restart
 * flag.
 */
package consent.partner

import androidx.annotation.StringRes
import com.lorrafen.cross.logic.puzzle.R
import consent.adprefs.ListItem
import uitext.TitleSpec

data class AnalyticsPartnerHeaderData(
    @StringRes val titleId: Int = R.string.eb_consent_partner_analytics_title,
    val description: TitleSpec,
    val pendingRestart: Boolean
) : ListItem(6)

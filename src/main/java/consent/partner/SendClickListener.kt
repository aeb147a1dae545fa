/*
 * Opens the AgapPartnerItem's URL through the view model's openLink, titled with the localized
 * need-help string, and passes the URL on as is.
 */
package consent.partner

import android.view.View
import com.lorrafen.cross.logic.puzzle.R
import pj.PartnersViewModel
import consent.partner.AgapPartnerData as AgapPartnerItem

internal class SendClickListener(
    private val viewModel: PartnersViewModel,
    private val holderData: AgapPartnerItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        val title = v.context.getString(R.string.eb_consent_need_help)
        val url = holderData.agapPartner.url
        viewModel.openLink(title, url)
    }
}

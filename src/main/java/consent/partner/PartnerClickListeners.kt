/*
 * Click listeners that forward each tap to PartnersViewModel and do no work themselves. Each row
 * listener keeps the item it was built with, so a row that is reused for another item needs a new
 * listener, or the tap toggles the old item.
 */
package consent.partner

import android.view.View
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import pj.PartnersViewModel

/** The IAB header's learn-more link: opens the framework's page. */
internal class IabLearnMoreClickListener(private val viewModel: PartnersViewModel) : View.OnClickListener {
    override fun onClick(v: View) {
        // The view model receives the action value of the open_tcf_url link through onLinkClicked;
        // this listener opens no URL itself.
        viewModel.onLinkClicked(LinkAction.UrlAction.open_tcf_url.action)
    }
}

/** Expands or collapses an IAB partner row. */
internal class IabPartnerClickListener(
    private val viewModel: PartnersViewModel,
    private val item: IabPartnerData
) : View.OnClickListener {
    /**
     * The tapped view is ignored; only the captured item decides which row toggles.
     */
    override fun onClick(v: View) = viewModel.toggleItemExpanded(item)
}

/** Expands or collapses an other-partner row. */
internal class OtherPartnerClickListener(
    private val viewModel: PartnersViewModel,
    private val item: OtherPartnerData
) : View.OnClickListener {
    override fun onClick(v: View) = viewModel.toggleItemExpanded(item)
}

/** Expands or collapses an analytics partner row. */
internal class AnalyticsPartnerClickListener(
    private val viewModel: PartnersViewModel,
    private val item: AnalyticsPartnerData
) : View.OnClickListener {
    override fun onClick(v: View) = viewModel.toggleItemExpanded(item)
}

/** Expands or collapses an AGAP partner row. */
internal class AgapPartnerClickListener(
    private val viewModel: PartnersViewModel,
    private val item: AgapPartnerData
) : View.OnClickListener {
    override fun onClick(v: View) = viewModel.toggleItemExpanded(item)
}

/*
 * Opens a partner's privacy-policy link through the view model, titled with the localized
 * privacy-policy string.
 */
package consent.partner

import android.view.View
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.lorrafen.cross.logic.puzzle.R
import pj.PartnersViewModel

internal class PrivacyPolicyClickListener(
    private val viewModel: PartnersViewModel,
    private val analyticsData: AnalyticsData
) : View.OnClickListener {
    override fun onClick(v: View) {
        val title = v.context.getString(R.string.eb_consent_privacy_policy)
        // A null URL ends the click silently and nothing opens.
        val url = analyticsData.privacyPolicyUrl ?: return
        viewModel.openLink(title, url)
    }
}

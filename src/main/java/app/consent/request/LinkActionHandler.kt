/*
 * Handles a tap on a link in the consent message. The raw link string is parsed into a LinkAction
 * and dispatched through the view model's router. The current page's analytics name is used as the
 * source when logging clicked URLs.
 */
package app.consent.request

import com.lorrafen.consent2.ui.base.navigation.LinkAction
import consent.module.ConsentModule
import router.AdsPreferencesMode
import consent.navigation2.ConsentRouter
import java.util.logging.Level

internal class LinkActionHandler(
    private val fragment: ConsentRequestFragment,
    private val state: ConsentPage
) : (String) -> Unit {

    override fun invoke(rawActionUrl: String) {
        with(fragment.viewModel) {
            val soruce = state.analyticsName
            val action = LinkAction.parse(rawActionUrl)
            when (action) {
                // A string that parses to no known action only produces a warning, and only when
                // the consent logger is enabled.
                null -> {
                    val log = ConsentModule.logger
                    if (log.isEnabled) {
                        log.logger.log(
                            Level.WARNING,
                            "[ConsentRequestViewModel] action=$rawActionUrl should be implemented"
                        )
                    }
                }
                is LinkAction.UrlAction -> {
                    // canNavigate is cleared before navigating, so further taps do nothing while
                    // it stays false.
                    if (canNavigate) {
                        canNavigate = false
                        val consentRouter = router as ConsentRouter
                        consentLogger.logLinkClicked(action.url, soruce)
                        consentRouter.openWebPage(
                            title = resourceProvider.getString(action.titleResId),
                            url = action.url
                        )
                    }
                }
                is LinkAction.ScreenAction -> when (action) {
                    // Shows the options page when navigation is allowed. Unlike the other
                    // branches, it leaves canNavigate unchanged.
                    LinkAction.ScreenAction.open_option_screen -> if (canNavigate) {
                        (router as ConsentRouter).showPage(ConsentPage.TermsOptionsPage.termsOptions)
                    }
                    LinkAction.ScreenAction.open_leg_int -> if (canNavigate) {
                        canNavigate = false
                        (router as ConsentRouter).setMode(AdsPreferencesMode.SHOW_LEGITIMATE_INTEREST)
                    }
                }
            }
        }
    }
}

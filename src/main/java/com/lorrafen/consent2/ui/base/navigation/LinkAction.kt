package com.lorrafen.consent2.ui.base.navigation

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.lorrafen.cross.logic.puzzle.R
import consent.module.ConsentModule

@Keep
internal sealed class LinkAction {
    sealed class UrlAction(
        @StringRes val titleResId: Int,
        val url: String
    ) : LinkAction() {
        object open_terms_url : UrlAction(
            titleResId = R.string.bices_terms_of_use,
            url = "https://lorrafen.com/terms.no-nav"
        )

        object open_privacy_url : UrlAction(
            titleResId = R.string.bices_privacy_policy,
            url = "https://lorrafen.com/privacy.no-nav"
        )

        object open_ads_privacy_url : UrlAction(
            titleResId = R.string.bices_privacy_policy,
            url = "https://lorrafen.com/privacy.no-nav#appendix_a"
        )

        object open_opt_out_privacy_url : UrlAction(
            titleResId = R.string.bices_privacy_policy,
            url = "https://lorrafen.com/privacy.no-nav#targeted_ad"
        )

        object open_tcf_url : UrlAction(
            titleResId = R.string.bices_learn_more,
            url = "https://iabeurope.eu/tcf-2-0/"
        )

        object open_agap_policy : UrlAction(
            titleResId = R.string.bices_privacy_policy,
            url = "https://policies.google.com/technologies/cookies?hl=en-US"
        )
    }

    sealed class ScreenAction : LinkAction() {
        object open_leg_int : ScreenAction()
        object open_option_screen : ScreenAction()
    }

    /**
     * For an object such as open_terms_url, simpleName is "open_terms_url", so renaming an object
     * changes which link matches it.
     */
    val action: String
        get() = javaClass.simpleName

    companion object {

        private const val actionScheme = "action://"

        /**
         * @param link a link such as "action://open_screen"
         * @return the [LinkAction] matching [link], or null if none matches
         */
        fun parse(link: String?): LinkAction? {
            val action = link?.replace(actionScheme, "")
            return when (action) {
                UrlAction.open_terms_url.action -> UrlAction.open_terms_url
                UrlAction.open_privacy_url.action -> UrlAction.open_privacy_url
                UrlAction.open_ads_privacy_url.action -> UrlAction.open_ads_privacy_url
                UrlAction.open_tcf_url.action -> UrlAction.open_tcf_url
                UrlAction.open_agap_policy.action -> UrlAction.open_agap_policy

                ScreenAction.open_leg_int.action -> ScreenAction.open_leg_int
                ScreenAction.open_option_screen.action -> ScreenAction.open_option_screen

                else -> null.apply {
                    ConsentModule.logger.config { "[LinkAction] action=$link should be implemented" }
                }
            }
        }
    }
}

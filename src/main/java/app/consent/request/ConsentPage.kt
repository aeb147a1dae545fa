/*
 * Describes each consent screen as a sealed set of page descriptions. Each holds a body TitleSpec
 * with embedded link actions, optional title, subtitle, image and button resources, a navigation
 * icon attribute, an analytics name and a navigation bar flag. The terms pages are single shared
 * companion instances. The opt-in and ads pages are data classes built per use from one argument.
 */
package app.consent.request

import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import com.lorrafen.cross.logic.puzzle.R
import uitext.TextAction
import uitext.TitleSpec

/**
 * navigationBarVisible is open so the opt-in data class can take it as its own constructor
 * property.
 */
internal sealed class ConsentPage(
    val content: TitleSpec,
    @StringRes val titleResId: Int?,
    @StringRes val subtitleResId: Int?,
    @StringRes val imageResId: Int?,
    @StringRes val primaryButtonResId: Int?,
    @StringRes val secondaryButtonResId: Int?,
    @AttrRes val navigationIconResId: Int?,
    val analyticsName: String,
    open val navigationBarVisible: Boolean
) {
    /**
     * Short form for simple pages. It leaves the subtitle and secondary button empty and uses one
     * fixed primary button resource. It shows the back icon and hides the navigation bar.
     */
    constructor(
        content: TitleSpec,
        titleResId: Int?,
        imageResId: Int?,
        analyticsName: String
    ) : this(
        content,
        titleResId,
        null,
        imageResId,
        2131951819,
        null,
        R.attr.eb_consent_nav_backIcon,
        analyticsName,
        false
    )

    /**
     * Uses the close icon instead of back and offers two buttons. Data class equality compares
     * only navigationBarVisible, since that is its only constructor property.
     */
    data class ConsentOptInPage(override val navigationBarVisible: Boolean) : ConsentPage(
        content = TitleSpec(2131951868),
        titleResId = 2131951869,
        subtitleResId = null,
        imageResId = null,
        primaryButtonResId = 2131951866,
        secondaryButtonResId = 2131951867,
        navigationIconResId = R.attr.eb_consent_nav_closeIcon,
        analyticsName = "opt_in",
        navigationBarVisible = navigationBarVisible
    )

    /**
     * Built through the short constructor, so it has the fixed primary button, back icon and
     * hidden navigation bar.
     */
    class TermsPage(
        content: TitleSpec,
        titleResId: Int?,
        imageResId: Int?,
        analyticsName: String
    ) : ConsentPage(content, titleResId, imageResId, analyticsName) {
        companion object {
            /**
             * Body links, in order: terms URL, privacy URL, and a screen action that opens the
             * option screen.
             */
            val terms = TermsPage(
                TitleSpec(
                    2131951895,
                    TextAction.UrlLink(2131951896, LinkAction.UrlAction.open_terms_url.action),
                    TextAction.UrlLink(2131951897, LinkAction.UrlAction.open_privacy_url.action),
                    TextAction.UrlLink(2131951898, LinkAction.ScreenAction.open_option_screen.action)
                ),
                2131951902,
                null,
                "terms"
            )
        }
    }

    class TermsOptionsPage(
        content: TitleSpec,
        titleResId: Int?,
        subtitleResId: Int?,
        imageResId: Int?,
        primaryButtonResId: Int?,
        secondaryButtonResId: Int?,
        navigationIconResId: Int?,
        analyticsName: String,
        navigationBarVisible: Boolean
    ) : ConsentPage(
        content,
        titleResId,
        subtitleResId,
        imageResId,
        primaryButtonResId,
        secondaryButtonResId,
        navigationIconResId,
        analyticsName,
        navigationBarVisible
    ) {
        companion object {
            /**
             * Shows a subtitle but no title, image or buttons, with the back icon and a visible
             * navigation bar. Its second and third body links both carry the privacy URL action.
             */
            val termsOptions = TermsOptionsPage(
                content = TitleSpec(
                    2131951900,
                    TextAction.UrlLink(2131951896, LinkAction.UrlAction.open_terms_url.action),
                    TextAction.UrlLink(2131951897, LinkAction.UrlAction.open_privacy_url.action),
                    TextAction.UrlLink(2131951899, LinkAction.UrlAction.open_privacy_url.action)
                ),
                titleResId = null,
                subtitleResId = 2131951901,
                imageResId = null,
                primaryButtonResId = null,
                secondaryButtonResId = null,
                navigationIconResId = R.attr.eb_consent_nav_backIcon,
                analyticsName = "terms_options",
                navigationBarVisible = true
            )
        }
    }

    /**
     * params feed a custom ParamsLink in the body, between the ads privacy link and the link built
     * on the open_leg_int screen action. Equality compares params only, and the default is an
     * empty list.
     */
    data class ConsentAdsPage(val params: List<String> = emptyList()) : ConsentPage(
        TitleSpec(
            2131951885,
            TextAction.UrlLink(2131951886, LinkAction.UrlAction.open_ads_privacy_url.action),
            TextAction.Custom(ParamsLink(params, 0)),
            TextAction.UrlLink(2131951887, LinkAction.ScreenAction.open_leg_int.action)
        ),
        2131951855,
        2131951843,
        "ads"
    )
}

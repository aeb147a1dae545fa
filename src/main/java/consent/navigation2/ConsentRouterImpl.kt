/*
 * Forwards each ConsentRouter action to one call on the navigator inherited from ViewRouter.
 * finish() only steps back, while close() calls finishConsent.
 */
package consent.navigation2

import app.consent.request.ConsentPage
import consent.navigation.ConsentNavigator
import router.AdsPreferencesMode
import router.ViewRouter

internal class ConsentRouterImpl(
    navigator: ConsentNavigator
) : ViewRouter(navigator), ConsentRouter {

    override fun openWebPage(title: String, url: String) {
        navigator.openBrowser(title, url)
    }

    override fun showPage(page: ConsentPage) {
        navigator.openPage(page)
    }

    /**
     * Opens the ad-preferences screen in the given mode; no mode is stored here.
     */
    override fun setMode(mode: AdsPreferencesMode) {
        navigator.openAdsPreferences(mode)
    }

    override fun close() {
        navigator.finishConsent()
    }

    /** Leaves the current screen. */
    override fun finish() {
        navigator.goBack()
    }
}

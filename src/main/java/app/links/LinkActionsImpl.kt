/*
 * Carries out link actions through the navigator inherited from ViewRouter: browser pages, ads
 * preferences in default mode, the consent screen and external view intents. finish() goes back
 * rather than closing anything. openDefaultBrowser and openGdprSettings open the same screen, and
 * so do openDefaultApp and openCcpaSettings.
 */
package app.links

import android.content.Intent
import android.net.Uri
import consent.navigation.ConsentNavigator
import router.AdsPreferencesMode
import router.ViewRouter

internal class LinkActionsImpl(
    navigator: ConsentNavigator
) : ViewRouter(navigator), LinkActions {

    override fun openUrl(title: String, url: String) {
        navigator.openBrowser(title, url)
    }

    override fun openDefaultBrowser() {
        navigator.openAdsPreferences(AdsPreferencesMode.DEFAULT)
    }

    override fun openDefaultApp() {
        navigator.openConsentScreen()
    }

    override fun finish() {
        goBack()
    }

    /** The GDPR settings are the ads preferences. */
    fun openGdprSettings() {
        navigator.openAdsPreferences(AdsPreferencesMode.DEFAULT)
    }

    /** The CCPA settings are the opt-in consent screen. */
    fun openCcpaSettings() {
        navigator.openConsentScreen()
    }

    override fun openInBrowser(url: String) {
        // The new-task flag lets this intent start an activity from a context that is not an
        // Activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        navigator.handleIntent(intent)
    }

}

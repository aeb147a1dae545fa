package consent.navigation

import android.content.Intent
import app.consent.request.ConsentPage
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import events.EventSubject
import router.AdsPreferencesMode
import router.PrivacyMode

/**
 * Implementations keep their own back stack beside the router, so every open and back must go
 * through this interface.
 */
internal interface ConsentNavigator {

    /** Open consent page */
    fun openPage(page: ConsentPage)

    /** Open ads preference page */
    fun openAdsPreferences(mode: AdsPreferencesMode)

    /** Open consent screen */
    fun openConsentScreen()

    /** Open purpose details screen */
    fun openPurposeDetails(purposeData: PurposeData)

    /** Open privacy settings screen */
    fun openPrivacySettings(mode: PrivacyMode)

    /** Open in-app browser with url */
    fun openBrowser(title: String, url: String)

    /** Open block screen */
    fun openBlocked()

    /** Open partners screen */
    fun openPartners()

    /** Back navigation */
    fun goBack(): Boolean

    /** Close consent screens; send close event when only consent screens are left */
    fun finishConsent()

    /** Clear local navigation state */
    fun clear()

    /** Handle new deeplink intent */
    fun handleIntent(intent: Intent)

    /** Close event source */
    fun getCloseEvents(): EventSubject<Unit>

    /** Navigate to main ui */
    fun navigateToMain()
}

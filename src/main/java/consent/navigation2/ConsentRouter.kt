/*
 * Declares the consent flow's navigation actions on top of Router.
 */
package consent.navigation2

import app.consent.request.ConsentPage
import router.AdsPreferencesMode
import router.Router

internal interface ConsentRouter : Router {
    fun openWebPage(title: String, url: String)
    fun showPage(page: ConsentPage)
    fun setMode(mode: AdsPreferencesMode)
    fun close()
}

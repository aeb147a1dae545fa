/*
 * Runs the main-type cross-promo ad through the shared base ad logic and adds one step on show.
 * After the base class handles the show, it stores the current session id in the event tracker's
 * preferences under a fixed key.
 */
package lanvitec.main

import ads.lanvitec.AdType
import ads.lanvitec.BaseLanviTecAd
import ads.lanvitec.LanviTecAd
import ads.lanvitec.LanviTecListener
import app.session.SessionTracker
import com.lorrafen.lanvitec.controller.LanviTecControllerImpl
import dependencies.AdDependencies
import lanvitec.event.AdEventTracker
import playable2.IntervalCampaignInfo

internal class MainLanviTecController(
    intervalCampaignInfo: IntervalCampaignInfo,
    commonInfo: AdDependencies,
    private val adEventTracker: AdEventTracker,
    lanviTecControllerImpl: LanviTecControllerImpl,
    private val sessionProvider: SessionTracker
) : BaseLanviTecAd<LanviTecListener>(
    intervalCampaignInfo,
    commonInfo,
    adEventTracker,
    lanviTecControllerImpl
), LanviTecAd {

    override val type: AdType = AdType.MAIN

    override fun onShown() {
        super.onShown()
        // The base onShown runs first, and each later show overwrites the stored id with the
        // current session's id.
        adEventTracker
            .prefs
            .edit()
            .putInt("cross_promo_main_last_session_shown", sessionProvider.getSession().id)
            .apply()
    }
}

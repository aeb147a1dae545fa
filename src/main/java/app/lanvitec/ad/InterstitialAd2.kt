package app.lanvitec.ad

import playable2.InterstitialCampaignInfo
import com.lorrafen.lanvitec.controller.LanviTecControllerImpl
import ads.lanvitec.AdType
import ads.lanvitec.BaseLanviTecAd
import ads.lanvitec.LanviTecAd
import ads.lanvitec.LanviTecListener
import dependencies.AdDependencies
import lanvitec.event.AdEventTracker

/**
 * Interstitial variant of the base cross-promo ad; all behaviour comes from BaseLanviTecAd, and
 * this class only fixes the reported ad type.
 */
internal class InterstitialAd2(campaign: InterstitialCampaignInfo, dependencies: AdDependencies, eventTracker: AdEventTracker, controller: LanviTecControllerImpl) : BaseLanviTecAd<LanviTecListener>(campaign, dependencies, eventTracker, controller), LanviTecAd {
    override val type: AdType = AdType.INTERSTITIAL
}

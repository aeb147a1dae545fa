/*
 * Adds interstitial-only values to the shared auction settings: delays, nested sub-configs and the
 * offline-show switch.
 */
package app.interstitial

import app.auction.AuctionSettings

internal interface InterstitialConfig : AuctionSettings {

    val userActionDelay: Int

    val gameDataConfig: CCProtectionEvent

    val lanviTecConfig: LanviTecConfig

    val delay: Long

    val forceCloseConfig: CreativeFilter

    val showWithoutConnection: Boolean
}

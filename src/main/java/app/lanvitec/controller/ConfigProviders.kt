/*
 * Declares three nullable providers of unrelated types, so implementers may leave any of them
 * null.
 */
package app.lanvitec.controller

import app.lanvitec.ad.InterstitialAd2
import lanvitec.main.MainLanviTecController
import lanvitec.placement.PlacementConfig

internal interface ConfigProviders {
    val primaryProvider: InterstitialAd2?
    val secondaryProvider: PlacementConfig?
    val tertiaryProvider: MainLanviTecController?
}

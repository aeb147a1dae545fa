/*
 * Exposes the shared EASY_INTER instance, and the internal constructor keeps other modules from
 * creating more.
 */
package app.interstitial2

import logging.Logger2

class EasyInterstitialType internal constructor(name: String, packageName: String):
    Logger2(name,packageName) {

    companion object {
        val EASY_INTER: EasyInterstitialType = EasyInterstitialType("EasyInter", "com.lorrafen.ads.interstitial")
    }
}

/*
 * A named logger for the interstitial module. instance returns the object itself, for callers that
 * want a Logger2.
 */
package interstitial

import logging.Logger2

/**
 * Logger of the interstitial module; ModulesLogger sets its level with the others.
 */
internal object InterstitialModule : Logger2("InterstitialModule", "com.lorrafen.ads.interstitial") {
    val instance: Logger2 get() = this
}

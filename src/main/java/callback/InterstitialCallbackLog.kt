package callback

import logging.Logger2

/** Logger of the interstitial callbacks. */
object InterstitialCallbackLog : Logger2("InterstitialCallbackLog", "com.lorrafen.ads.interstitial.callback")

package log

import logging.Logger2

/** Logger of the interstitial controller. */
object InterstitialLog : Logger2("InterstitialLog", "com.lorrafen.ads.interstitial")

/*
 * A named logger object; log returns the object itself.
 */
package adslog

import logging.Logger2

/** Logger of the ad network adapters. */
object AdsLog : Logger2("AdsLog", "com.lorrafen.ads.network") {
    val log: Logger2 get() = this
}

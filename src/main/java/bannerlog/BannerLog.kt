/*
 * A Logger2 singleton, and log returns the object itself.
 */
package bannerlog

import logging.Logger2

/** Logger of the banner controller. */
object BannerLog : Logger2("BannerLog", "com.lorrafen.ads.banner") {
    val log: Logger2 get() = this
}

/*
 * instance returns the object itself, for callers that want a Logger2 value.
 */
package banner

import logging.Logger2

/**
 * Logger of the banner module; ModulesLogger sets its level with the others.
 */
internal object BannerModule : Logger2("BannerModule", "com.lorrafen.ads.banner") {
    val instance: Logger2 get() = this
}

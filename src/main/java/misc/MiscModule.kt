/*
 * Names the misc module's logger; instance returns this same object.
 */
package misc

import logging.Logger2

/**
 * Logger of the ads misc module; ModulesLogger sets its level with the others.
 */
internal object MiscModule : Logger2("MiscModule", "com.lorrafen.ads.misc") {
    val instance: Logger2 get() = this
}

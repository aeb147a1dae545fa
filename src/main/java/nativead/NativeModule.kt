/*
 * Names the native ad module's logger; instance returns this same object.
 */
package nativead

import logging.Logger2

/**
 * Logger of the native ad module; ModulesLogger sets its level with the others.
 */
internal object NativeModule : Logger2("NativeModule", "com.lorrafen.ads.nativead") {
    val instance: Logger2 get() = this
}

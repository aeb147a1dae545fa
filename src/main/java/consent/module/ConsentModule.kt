package consent.module

import logging.Logger2

/**
 * Debug [module] object.
 * Can be used to enable/disable debug logs.
 */
internal class ConsentModule(tag: String, engineRev: String) : Logger2(tag, engineRev) {
    /**
     * Single shared logger for consent code; all callers log through this instance.
     */
    companion object {
        val module = ConsentModule("ConsentModule", "com.lorrafen.consent2")
        val log get() = module
        val logger get() = module
    }
}

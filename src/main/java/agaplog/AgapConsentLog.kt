/*
 * A named logger object; instance returns the object itself.
 */
package agaplog

import logging.Logger2

/** Logger of the AGAP consent encoding. */
object AgapConsentLog : Logger2("AgapConsentLog", "com.lorrafen.consent.agap") {
    val instance: Logger2 get() = this
}

/*
 * Adds a printf-style warning call on top of the shared logger base.
 */
package g8

import logging.Logger2

/** Logger of the privacy settings web view; Java callers pass a format string and its arguments. */
object Logger : Logger2("PrivacySettings", "com.lorrafen.consent2.privacysettings") {
    /**
     * With no arguments the message goes out unchanged, percent signs included. With arguments, a
     * null message formats as empty, so w("x=%d", 3) logs "x=3".
     */
    @JvmStatic
    fun w(message: String?, vararg args: Any?) =
        warning(if (args.isEmpty()) message else String.format(message.orEmpty(), *args))
}

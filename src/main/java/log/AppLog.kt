/*
 * Logger for the app scopes, also exposed under the coroutine logger alias.
 */
package log

import logging.Logger2

/** Logger of the app scopes. */
object AppLog : Logger2("AppLog", "com.lorrafen.app") {
    val coroutineLogger: Logger2 get() = this
}

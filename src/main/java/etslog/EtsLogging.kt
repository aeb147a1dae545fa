/*
 * One shared logger object; log and instance both return it.
 */
package etslog

import logging.Logger2

/** Logger of the ETS analytics client. */
object EtsLogging : Logger2("EtsLogging", "com.lorrafen.analytics.ets") {
    val log: Logger2 get() = this
    val instance: Logger2 get() = this
}

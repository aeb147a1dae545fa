/*
 * Writes each AgateState passed to log as a debug line.
 */
package app.stop

import app.agate.AgateState
import consent.module.ConsentModule.Companion.logger

/**
 * Logs all invoked [AgateState].
 */
internal object StateLogger {

    suspend fun log(state: AgateState) {
        logger.d { "[Agate] AGate state: $state" }
    }

}

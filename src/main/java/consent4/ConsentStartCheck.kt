/*
 * Waits for the session tracker's lifecycle flow to emit 101, logs when ConsentLog is enabled,
 * then runs the manager's start check with a null result and the flag false.
 */
package consent4

import java.util.logging.Level
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import logging.ConsentLog
import app.session.SessionTracker

class ConsentStartCheck(
    private val sessionTracker: SessionTracker,
    private val manager: ConsentManager2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the flow completes without emitting 101, first() throws NoSuchElementException and
        // the start check never runs.
        sessionTracker.lifecycleFlow().filter { it == 101 }.first()

        if (ConsentLog.isEnabled) {
            ConsentLog.logger.log(Level.FINE, "[ConsentManager][start_check][COLD] Start consent flow: new session")
        }

        manager.runStartCheck(null, false)
    }
}

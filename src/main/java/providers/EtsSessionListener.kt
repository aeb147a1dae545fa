/*
 * Reads the holder's current session on each event, so events logged after a new session starts
 * carry its id.
 */
package providers

import lifecycle.session.SessionHolder
import repository.Event
import ue.EventHandler

/** Adds the id of the current session to each ETS event. */
internal class EtsSessionListener(private val sessionHolder: SessionHolder) : EventHandler {
    override suspend fun handle(event: Event) {
        event.data.putInt("session_id", sessionHolder.sessionFlow.value.id)
    }
}

/*
 * Exposes session relay states as a flow; SessionRelayTracker backs it with a state flow.
 */
package lifecycle.session

import kotlinx.coroutines.flow.Flow

interface SessionStateProvider {
    val sessionStates: Flow<SessionRelayState>
}

/*
 * Contract exposing session state, activity and lifecycle flows, foreground status and the current
 * session.
 */
package app.session

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface SessionTracker {

    fun sessionStateFlow(): StateFlow<SessionInfo>

    fun activeFlow(): ActiveStateFlow

    fun lifecycleFlow(): Flow<Int>

    fun isForeground(): Boolean

    fun getSession(): Session
}

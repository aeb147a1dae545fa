/*
 * Read-only view of a session: id, state code, activity flag and state flow.
 */
package app.session

import kotlinx.coroutines.flow.StateFlow

interface SessionInfo {

    val id: Int

    val state: Int
    
    val isActive: Boolean

    fun stateFlow(): StateFlow<Int>
}

package analytics.ets.web

import connection.ConnectionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Adds server availability state and connection details to request sending.
 */
internal interface EtsConnectionManager : RequestSender {
    val availability: StateFlow<Boolean>

    val isServerAvailable: Boolean

    val connectionInfo: ConnectionInfo

    val connectionType: String

    /** Whether the device is online now, and on each change. */
    val isConnected: Boolean

    fun connectionFlow(): Flow<Boolean>
}

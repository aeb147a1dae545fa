/*
 * Both members read straight through to the connection manager got from the context: dateHeader
 * returns the manager's own flow, so a value set through it is set on the manager.
 */
package network

import android.content.Context
import connection.ConnectionManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The connection state and the server date of the last response, for the config.
 */
class NetworkObserver(context: Context) {

    private val connectionManager = ConnectionManager.getInstance(context)

    val dateHeader: MutableStateFlow<String?> get() = connectionManager.dateHeader

    /** The current state first, then each change. */
    fun connectionFlow(): Flow<Boolean> = connectionManager.networkAvailabilityFlow()
}

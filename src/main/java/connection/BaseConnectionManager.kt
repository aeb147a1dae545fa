/*
 * isConnected asks the connection manager afresh on every call instead of keeping a cached state.
 */
package connection

import android.content.Context

/**
 * Base of a module's request managers: the app's connection manager, whose client sends the
 * requests, and whether the device is online.
 */
internal abstract class BaseConnectionManager(
    context: Context,
    val connectionManager: ConnectionManager,
) {
    fun isConnected(): Boolean = connectionManager.isNetworkAvailable()
}

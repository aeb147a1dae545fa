/*
 * Holds the ConnectionManager singleton from the connectivity package, not the class of the same
 * name in this package.
 */
package connection

import android.content.Context
import connectivity.ConnectionManager

/**
 * The device's connection state for the start-up modules.
 */
class ConnectionProvider(context: Context) {
    val connectionManager = ConnectionManager.getInstance(context)
}

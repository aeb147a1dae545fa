/*
 * Holds the context, connection manager and Gson instance that SyncRequest reads for each call.
 */
package consent5

import android.content.Context
import com.google.gson.Gson
import connection.ConnectionManager

class SyncClient(
    val context: Context,
    val connectionManager: ConnectionManager,
    val gson: Gson,
)

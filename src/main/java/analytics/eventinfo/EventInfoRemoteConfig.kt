package analytics.eventinfo

import android.content.Context
import network.BaseRemoteRequest
import network.ConnectionManager
import analytics.config.SettingsStore

/**
 * The app version name is passed in as the etag value.
 */
internal class EventInfoRemoteConfig(
    context: Context,
    connectionManager: ConnectionManager,
    val etag: String,
    val preferences: SettingsStore
) : BaseRemoteRequest(context, connectionManager)

/*
 * Holds the dependencies for forwarding server-side events. On construction, it registers a
 * ServerEventsStarter with the consent change source, so that the starter's run starts the loading
 * pipeline.
 */
package serverevents

import android.content.Context
import analytics2.AnalyticsApi
import serverevents.ServerEventsConfig as AdConfig
import connection.ConnectionManager
import consent4.ConsentManager
import identification.AdConfigManager
import kotlinx.coroutines.flow.MutableSharedFlow
import analytics.serverevents.ServerEventsRequestManager
import app.session.SessionTracker

internal class ServerEventsManager(
    context: Context,
    connectionManager: ConnectionManager,
    consentManager: ConsentManager,
    val sessionTracker: SessionTracker,
    val config: AdConfigManager,
    val eventSender: AnalyticsApi,
) {
    val eventStore: ServerEventsRequestManager = ServerEventsRequestManager(context, connectionManager)
    /**
     * Replays the last config, so a session that becomes active after a config was emitted still
     * receives it.
     */
    val sessionEvents: MutableSharedFlow<AdConfig> = MutableSharedFlow(replay = 1)

    init {
        consentManager.consentChangeFlow.subscribe(ServerEventsStarter(runnable = this))
    }
}

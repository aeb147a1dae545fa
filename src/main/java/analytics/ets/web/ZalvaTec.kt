/*
 * Groups an app id, API config and connection manager; declares no behavior itself.
 */
package analytics.ets.web

import api.EtsApiConfig

internal class ZalvaTec(
    val appId: String,
    val config: EtsApiConfig,
    val connectionManager: EtsConnectionManager,
)

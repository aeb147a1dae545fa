package analytics.eventinfo

import analyticslog.AnalyticsLog
import java.util.logging.Level
import kotlinx.coroutines.flow.FlowCollector

/**
 * Requests the config for the given etag and loads the received config
 */
internal class ConfigUpdateJob(val helper: EventInfoConfigLoader) : FlowCollector<String> {

    /**
     * Failures from the request or parsing are caught and only logged, so one failed update does
     * not end collection of later events.
     */
    override suspend fun emit(value: String) {
        val log = AnalyticsLog.log
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "[EventInfoConfig] All conditions met: starting config request")
        }
        val result = runCatching {
            val requester = helper.configRequester
            requester.connectionManager.execute(
                { requester.createRequest(value) },
                { response -> requester.parseResponse(response) }
            )
        }
        result.onSuccess {
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "[EventInfoConfig] Config updated")
            }
            // Fetched configs are saved, unlike the stored or bundled config loaded by
            // ConfigLoader.
            helper.loadCsv(it, saveNotEmpty = true)
        }.onFailure { e ->
            if (log.isEnabled) {
                log.logger.log(Level.INFO, "[EventInfoConfig] Config wasn't updated: ${e.message}")
            }
        }
    }
}

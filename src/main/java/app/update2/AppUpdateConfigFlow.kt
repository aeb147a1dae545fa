package app.update2

import config.ConfigApi
import config2.ResponseMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import java.util.logging.Level
import kotlinx.coroutines.flow.FlowCollector

internal class AppUpdateConfigFlow(configProvider: ConfigApi,
                                   configRequest: ResponseMapper<AppUpdateConfig>,
                                   logger: Logger2) : Flow<AppUpdateConfig> {

    /**
     * The app-update part of the remote config (the stored one first); the mapper falls back to no
     * update when it is missing or unreadable.
     */
    private val configFlow = configProvider.observe(configRequest, true).onEach { config: AppUpdateConfig ->
        if (logger.isEnabled) {
            // Logs every received config, including the fallback, when logging is enabled.
            logger.delegate.log(Level.INFO, "[AppUpdateConfig] Config received: $config")
        }
    }

    override suspend fun collect(collector: FlowCollector<AppUpdateConfig>) {
        configFlow.collect(collector)
    }

}

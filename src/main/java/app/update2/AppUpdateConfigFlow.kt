package app.update2

import app.config.ConfigDeserializer
import app.config.ConfigFlow
import app.config.ConfigRequest
import app.coroutines2.Flow2
import logging.Logger2
import config2.ConfigProvider
import java.util.logging.Level
import kotlinx.coroutines.flow.FlowCollector

internal class AppUpdateConfigFlow(configProvider: ConfigProvider,
                                   configRequest: ConfigRequest,
                                   logger: Logger2) : Flow2<AppUpdateConfig> {

    /**
     * Fetches the config with the flag set to true and falls back to the default request when it
     * is missing or unreadable.
     */
    private val configFlow = ConfigFlow(
        source = configProvider.fetchConfig(configRequest, true),
        deserializer = ConfigDeserializer.DEFAULT,
        failsafe = ConfigRequest.createDefault(null),
        onConfigReceived = { config: AppUpdateConfig ->
            if (logger.isEnabled) {
                // Logs every received config, including the fallback, when logging is enabled.
                logger.delegate.log(Level.INFO, "[AppUpdateConfig] Config received: $config")
            }
        }
    )

    override suspend fun collect(collector: FlowCollector<AppUpdateConfig>) {
        configFlow.collect(collector)
    }

}

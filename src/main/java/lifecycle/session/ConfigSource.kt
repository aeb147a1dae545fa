/*
 * Exposes the session-relay config as a flow. The provider's values, converted by the
 * seconds-to-millis mapper and queried at once, are shared in the config scope with a fallback
 * first value and logged as they arrive.
 */
package lifecycle.session

import logging.Logger2
import app.values.coerceInRange
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.FlowCollector
import app.timeout.SecondsToMillisMapper
import um.ConfigFlow
import um.SharedConfigFlow
import un.AppScopes
import config2.ConfigProvider

internal class ConfigSource(
    configSource: ConfigProvider,
    mapper: SecondsToMillisMapper,
    logger: Logger2,
) : ConfigFlow<SessionRelayConfig> {

    private val configFlow = SharedConfigFlow<SessionRelayConfig>(
        configSource.observe(
            secondsToMillisConverter = mapper,
            queryConfigImmediately = true
        ),
        AppScopes.configScope,
        SessionRelayConfigImpl(TimeUnit.SECONDS.toMillis(coerceInRange(null, defaultValue = 0).toLong())),
        LogConfigReceived(logger)
    )

    /**
     * Returns Nothing, so collecting only ends by cancellation or an exception; it hands the
     * collector straight to the shared flow.
     */
    override suspend fun collect(collector: FlowCollector<SessionRelayConfig>): Nothing {
        configFlow.collect(collector)
    }
}

package zalvatec

import config2.ConfigProvider
import configflow.ConfigFlowSource
import configflow.ConfigStateFlow
import coroutines.CoroutineScopes
import deserializer.ConfigDeserializer
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger2

/**
 * Source of the latest [ZalvaTec] and its changes.
 */
internal class ZalvaTecFlow(configProvider: ConfigProvider, source: ConfigDeserializer, logger: Logger2) : ConfigFlowSource<ZalvaTec> {

    /**
     * Fetched without sync, so collectors get the builder defaults (enabled, 20 days, 60 s, 50
     * events) until a config arrives.
     */
    private val sharedFlow = ConfigStateFlow(
        configFlow = configProvider.fetchConfig(source, sync = false),
        scope = CoroutineScopes.defaultScope,
        defaultValue = ZalvaTecImpl.Builder().build(),
        logHandler = { message -> logger.d { "$message" } }
    )

    override suspend fun collect(collector: FlowCollector<ZalvaTec>) {
        sharedFlow.collect(collector)
    }
}

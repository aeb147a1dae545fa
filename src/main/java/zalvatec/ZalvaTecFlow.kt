/*
 * Exposes the settings as a flow. ConfigStateFlow observes the config provider through the
 * response mapper on the default coroutine scope, starts from the Builder's default settings and
 * logs through the logger. Every collect call delegates to that one state flow.
 */
package zalvatec

import config.ConfigApi as ConfigProvider
import configflow.ConfigFlowSource
import configflow.ConfigStateFlow
import coroutines.CoroutineScopes
import config2.ResponseMapper
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger2

/**
 * Source of the latest [ZalvaTec] and its changes.
 */
internal class ZalvaTecFlow(configProvider: ConfigProvider, source: ResponseMapper<ZalvaTec>, logger: Logger2) : ConfigFlowSource<ZalvaTec> {

    val sharedFlow = ConfigStateFlow(
        configFlow = configProvider.observe(source, false),
        scope = CoroutineScopes.defaultScope,
        defaultValue = ZalvaTecImpl.Builder().build(),
        logHandler = { message -> logger.d { "$message" } }
    )

    override suspend fun collect(collector: FlowCollector<ZalvaTec>) {
        sharedFlow.collect(collector)
    }
}

/*
 * Observes the configuration, drops null emissions and maps each value. The result is rebuilt into
 * placement and cache settings and written into the store's mutable state flow.
 */
package app.lanvitec.config

import com.lorrafen.lanvitec.config.ConfigDeserializer
import config.ConfigApi as ConfigProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import mapping.ConfigMapper
import lanvitec.config.LanviTecConfig

internal class ConfigLoadCoroutine(
    private val configManager: ConfigProvider,
    private val mapper: ConfigMapper,
    private val store: ConfigStore
) {
    /**
     * Suspends until the provider's flow completes; each emission replaces the store's current
     * state.
     */
    suspend fun run() {
        configManager.observeConfig(ConfigDeserializer())
            .filterNotNull()
            .map { mapper.map(it) }
            .collect(MappingCollector(StateCollector(store), mapper))
    }

    private class StateCollector(
        private val store: ConfigStore
    ) : FlowCollector<LanviTecConfig> {
        override suspend fun emit(value: LanviTecConfig) {
            store.mutableState.value = value
        }
    }
}

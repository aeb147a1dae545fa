/*
 * Turns configs from the provider into a shared flow that callers read with config() or collect.
 * Each fetched config is emitted into configFlow, whose replay of one keeps the latest value.
 * Collecting this manager in init forwards distinct configs to the three loggers. A launched job
 * logs how long the first config took to arrive.
 */
package ads.config2

import logging.LogHolder
import banner.BannerConfigLogger
import config2.ConfigProvider
import app.interstitial.InterstitialConfigLogger
import mapper.AdsConfigMapper
import rewarded.RewardedConfigLogger
import app.scopes.AppScopes
import java.util.logging.Level
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ConfigManagerImpl(
    configProvider: ConfigProvider
) : ConfigManager {

    private val listeners: Set<ConfigObserver> = setOf(
        BannerConfigLogger(),
        InterstitialConfigLogger(),
        RewardedConfigLogger(),
    )

    /**
     * Replay of one lets late collectors and config() get the latest config at once.
     */
    private val configFlow: MutableSharedFlow<AdsConfig> = MutableSharedFlow(
        replay = 1
    )

    init {
        // Every distinct config is passed on to the observers
        this.onEach { config ->
            listeners.forEach { it.onConfigChanged(config) }
        }.launchIn(AppScopes.scope)

        // A parse error is caught and logged at SEVERE instead of ending the app-scope collection.
        configProvider.fetchConfig(AdsConfigMapper(), false)
            .catch { throwable ->
                val log = LogHolder.log
                if (log.isEnabled) {
                    log.logger.log(Level.SEVERE, "[ConfigManager] Error on config parsing: ${throwable.message}")
                }
                // Fall back to the default config when none has been emitted yet
                if (configFlow.replayCache.isEmpty()) {
                    // Without this emission, a failed first fetch would leave every config()
                    // caller suspended on first() forever.
                    emit(AdsConfigMapper().map(null))
                }
            }.onEach {
                configFlow.emit(it)
            }.launchIn(AppScopes.scope)

        AppScopes.scope.launch {
            val start = System.currentTimeMillis()
            // Suspends until the first config is emitted, so the logged time covers the whole
            // initial fetch.
            config()
            val time = System.currentTimeMillis() - start
            val log = LogHolder.log
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "[ConfigManager] Initial config retrieved: $time ms")
            }
        }
    }

    /**
     * Each read returns a new lambda that suspends until a config exists, then yields the replayed
     * one.
     */
    override val config: suspend () -> AdsConfig
        get() = { configFlow.first() }

    override suspend fun collect(collector: FlowCollector<AdsConfig>) {
        // distinctUntilChanged uses AdsConfig equality, so a config equal to the previous one is
        // dropped for this collector.
        return configFlow.asSharedFlow().distinctUntilChanged().collect(collector)
    }
}

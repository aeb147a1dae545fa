/*
 * Watches the cache flow through g0_2. For each empty value it loads the default config and
 * applies it to the cache, and it logs any failure instead of rethrowing it.
 */
package config2

import di.LogConfig
import kotlinx.coroutines.flow.FlowCollector
import app.coroutines2.g0_2

/**
 * Applies the bundled default config whenever the current config is empty.
 */
internal class EnsureDefaultConfigJob(private val config: Config) {

    suspend operator fun invoke() {
        g0_2(config.lanviTecCache.flow)
            .collect(EnsureDefaultConfigCollector(config))
    }

    private class EnsureDefaultConfigCollector(private val config: Config) : FlowCollector<String> {

        override suspend fun emit(value: String) {
            // Non-empty values are ignored, so a config that is already loaded is never
            // overwritten here.
            if (value.isEmpty()) {
                try {
                    val defaultConfig = config.configModule.ensureDefaultConfig()
                    // A null default leaves the cache unchanged.
                    if (defaultConfig != null) {
                        config.lanviTecCache
                            .applyConfig(defaultConfig, errorHandler = DefaultConfigErrorHandler())
                        LogConfig.logger.fine { "Default config ensured" }
                    }
                } catch (e: Throwable) {
                    LogConfig.logger.severe { "Error DefaultConfig is invalid or missing: ${e.message}" }
                }
            }
        }
    }
}

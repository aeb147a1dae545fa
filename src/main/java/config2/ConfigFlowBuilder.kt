/*
 * Turns the cache's config flow into values of T through the mapper, logs each result and any
 * failure, and runs all upstream work on the I/O dispatcher.
 */
package config2

import di.LogConfig
import app.flow2.AppDispatchers
import java.util.logging.Level
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class ConfigFlowBuilder<T : Any>(private val config: Config, private val output: ResponseMapper<T>) {

    fun build(): Flow<T> =
            config.lanviTecCache.configFlow.value
                    .map(output::map)
                    .onEach {
                        if (LogConfig.logger.enabled) LogConfig.logger.javaLogger.log(Level.FINE, "Sending config to " + output.javaClass.name + "\n" + it)
                    }
                    .catch { e ->
                        if (LogConfig.logger.enabled) LogConfig.logger.javaLogger.log(Level.SEVERE, "Error on config parsing", e)
                    }
                    .flowOn(AppDispatchers.ioDispatcher)

}

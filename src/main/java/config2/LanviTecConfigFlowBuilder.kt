/*
 * Reads the stored LanviTec config JSON as a flow of strings and parses each non-empty value with
 * Gson, logging every result. Reading runs on the cache's dispatcher and parsing on the I/O
 * dispatcher.
 */
package config2

import di.LogConfig
import app.flow2.AppDispatchers
import com.google.gson.Gson
import lanvitec.LanviTecConfig
import java.util.logging.Level
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class LanviTecConfigFlowBuilder<out T : Any>(
        private val config: Config,
        private val gson: Gson?
) {
    fun build(): Flow<T> {
        val channelFlow = config.lanviTecCache
        return channelFlow
            .preferences
            .getString("config_lanvitec", "")
            .asFlow()
            .flowOn(channelFlow.dispatcher)
            .filter { it.isNotEmpty() }
            .map { checkNotNull(gson).fromJson(it, LanviTecConfig::class.java) }
            .onEach {
                if (LogConfig.logger.enabled) LogConfig.logger.javaLogger.log(Level.FINE, "Sending LanviTecConfig to: " + LanviTecConfig::class.java + "\n" + it)
            }
            .catch { e ->
                if (LogConfig.logger.enabled) LogConfig.logger.javaLogger.log(Level.SEVERE, "Error on LanviTecConfig parsing", e)
            }
            .flowOn(AppDispatchers.ioDispatcher) as Flow<T>
    }
}

/*
 * Declares three config operations: fetching with a response mapper and foreground flag, naming
 * the config, and observing it.
 */
package config2

import com.lorrafen.lanvitec.config.ConfigDeserializer
import app.coroutines2.o0

interface ConfigProvider {
    fun fetchConfig(responseMapper: ResponseMapper<*>, isInForeground: Boolean): o0
    fun setConfigName(configName: String?)
    fun observeConfig(clientConfigMapper: ConfigDeserializer): o0
}

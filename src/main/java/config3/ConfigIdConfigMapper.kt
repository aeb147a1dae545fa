/*
 * Maps a config response to ConfigIdConfig; a null response or section yields a null id.
 */
package config3

import app.config.ConfigDto
import config2.ResponseMapper

class ConfigIdConfigMapper : ResponseMapper<ConfigIdConfig> {
    override fun map(raw: ConfigDto?): ConfigIdConfig {
        val configIdConfig = raw?.configIdConfig
        return ConfigIdConfig(
            configId = configIdConfig?.configId,
        )
    }
}

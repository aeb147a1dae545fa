/*
 * Maps a config response to MlConfig by wrapping the cache-size event settings that MlConfigParser
 * extracts.
 */
package app.config2

import app.config.ConfigDto
import ads.lanvitec.MlConfig
import config2.ResponseMapper

class MlConfigMapper : ResponseMapper<ConfigDto, MlConfig> {
    override fun map(response: ConfigDto): MlConfig = MlConfig(MlConfigParser.parseConfig(response))
}

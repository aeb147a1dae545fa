/*
 * Maps a config DTO to its config string, defaulting to an empty JSON object.
 */
package com.lorrafen.config.unity

import app.config.ConfigDto
import config2.ResponseMapper

internal class ExternalConfigMapper : ResponseMapper<String> {
    override fun map(dto: ConfigDto?): String {
        return dto?.config ?: "{}"
    }
}

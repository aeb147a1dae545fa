/*
 * Reads the stored config once, maps it through the settings and parses it into a ConfigDto.
 */
package app.config.flow

import app.config.ConfigDto
import com.google.gson.Gson

class GetConfigSuspendLambda(
    private val settings: ConfigSettings
) {


    suspend operator fun invoke(): ConfigDto {
        // A missing key or a null result both fall back to an empty string.
        val rawConfig: String = settings.prefs.getString("config", "") ?: ""

        val gson: Gson = settings.gsonDef.await()

        return gson.fromJson(
            settings.mapRawConfig(
                rawConfig = rawConfig
            ),
            ConfigDto::class.java
        )
    }
}

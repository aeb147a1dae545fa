/*
 * Builds a Gson in two stages so that ConfigDto parsing goes through the registered
 * TriggersConfigDto deserializer.
 */
package app.config.flow

import app.config.ConfigDto
import com.lorrafen.config.dto.TriggersConfigDto
import com.lorrafen.config.dto.TriggersConfigDtoDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonSuspendLambda {

    suspend operator fun invoke(): Gson {
        val trigger: GsonBuilder = GsonBuilder()

        trigger.registerTypeAdapter(
            TriggersConfigDto::class.java,
            TriggersConfigDtoDeserializer()
        )

        // This first instance exists only to produce the ConfigDto adapter.
        val trigger1: Gson = trigger.create()

        val data: GsonBuilder = GsonBuilder()

        // The adapter carries the trigger deserializer, so the returned Gson parses nested trigger
        // config with it.
        data.registerTypeAdapter(
            ConfigDto::class.java,
            trigger1.getAdapter(ConfigDto::class.java)
        )

        return data.create()
    }
}

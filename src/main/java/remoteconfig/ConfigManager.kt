/*
 * Every observer shares the config module's stream, receives the raw JSON first, and then turns it
 * into its own type with its own deserializer. When the module hands over no config, the
 * deserializer gets an empty JSON object, so it must cope with missing fields. The type passed to
 * the deserializer is always Object, so a deserializer cannot branch on it.
 */
package remoteconfig

import app.config.ConfigDto
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import config.Config
import config2.ResponseMapper
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The remote config as the modules observe it: each config the config module ([Config]) loads, read
 * from its JSON by the observer's own deserializer.
 */
class ConfigManager private constructor() {

    /** The config module's configs, as [Config.observe] emits them with [withCache]. */
    fun <T> observe(deserializer: JsonDeserializer<T>, withCache: Boolean): Flow<T> =
        Config.getInstance().observe(JsonMapper, withCache).map { deserializer.deserialize(it, Any::class.java, context) }

    /** The config's JSON as it was served; an empty object before the first config. */
    private object JsonMapper : ResponseMapper<JsonElement> {
        override fun map(config: ConfigDto?): JsonElement = config?.json ?: JsonObject()
    }

    /**
     * Nested values are read by a new default Gson on each call, so type adapters registered
     * elsewhere do not apply here.
     */
    private val context = object : JsonDeserializationContext {
        override fun <R> deserialize(json: JsonElement, typeOfT: Type): R = Gson().fromJson(json, typeOfT)
    }

    companion object {
        /**
         * Built on first use under lazy's default synchronized mode; the private constructor makes
         * this the only instance.
         */
        private val manager by lazy { ConfigManager() }

        @JvmStatic
        fun getInstance(): ConfigManager = manager
    }
}

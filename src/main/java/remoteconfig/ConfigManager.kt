package remoteconfig

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * The remote config as the modules observe it: the config module hands in each config it loads
 * ([update]), and every observer reads it with its own deserializer.
 */
class ConfigManager private constructor() {

    private val config = MutableStateFlow<JsonElement?>(null)

    /** Called with each config the app receives from the server. */
    fun update(config: JsonElement) {
        this.config.value = config
    }

    /**
     * Emits the config loaded in this process, if any, and each later one. Only configs received
     * in this process are held, so [withCache] (a config stored by an earlier run) changes nothing.
     */
    fun <T> observe(deserializer: JsonDeserializer<T>, withCache: Boolean): Flow<T> =
        config.filterNotNull().map { deserializer.deserialize(it, Any::class.java, context) }

    private val context = object : JsonDeserializationContext {
        override fun <R> deserialize(json: JsonElement, typeOfT: Type): R = Gson().fromJson(json, typeOfT)
    }

    companion object {
        private val manager by lazy { ConfigManager() }

        @JvmStatic
        fun getInstance(): ConfigManager = manager
    }
}

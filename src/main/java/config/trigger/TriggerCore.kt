/*
 * writeTo and putValue are member extensions, so they can only be called on a JsonObject inside a
 * trigger's scope, for example with(trigger) { json.writeTo() }.
 */
package config.trigger

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow

/** A trigger: its key, the changes of its values, and the values it writes into a metrics object. */
interface TriggerCore<Data> {
    val key: TriggerKey

    fun getFlow(): Flow<TriggerValue<Data>>

    fun JsonObject.writeTo()

    /** Writes [value] under [name]. */
    fun JsonObject.putValue(value: Number, name: String) {
        addProperty(name, value)
    }
}

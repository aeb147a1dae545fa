/*
 * Converts maps to and from JSON strings with Gson, using the type token so keys and values decode
 * to their declared generic types.
 */
package app.consent3

import app.preferences.PreferenceStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class GsonMapSerializer<K, V>(
    private val gson: Gson,
    private val mapType: TypeToken<Map<K, V>>
) : PreferenceStore.Serializer<Map<K, V>> {

    override fun deserialize(serialized: String): Map<K, V> =
        gson.fromJson(serialized, mapType.type)

    override fun serialize(value: Map<K, V>): String =
        gson.toJson(value, mapType.type)
}

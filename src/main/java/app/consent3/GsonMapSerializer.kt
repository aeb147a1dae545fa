package app.consent3

import app.preferences.PreferenceStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a string-keyed map as JSON, using the given token so nested values keep the declared map
 * type.
 */
internal class GsonMapSerializer(
    private val gson: Gson,
    private val mapType: TypeToken<Map<String, Any?>>
) : PreferenceStore.Serializer<Map<String, Any?>> {

    /**
     * Gson may return null for empty or "null" input despite the non-null return type.
     */
    override fun deserialize(serialized: String): Map<String, Any?> =
        gson.fromJson(serialized, mapType.type)

    override fun serialize(value: Map<String, Any?>): String =
        gson.toJson(value, mapType.type)
}

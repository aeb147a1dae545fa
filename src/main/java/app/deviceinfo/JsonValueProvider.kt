/*
 * Resolves a supplier's current value into a JSON primitive on each call.
 */
package app.deviceinfo

import com.google.gson.JsonPrimitive

/**
 * Wrapper for dynamic [JsonPrimitive] values.
 */
class JsonValueProvider(
    private val valueSupplier: () -> Any?
) : JsonResolver {

    /**
     * Other types become their toString text; a null result yields null, not JSON null.
     */
    override fun resolve(): JsonPrimitive? = valueSupplier()?.let { value ->
        when (value) {
            is Number -> JsonPrimitive(value)
            is String -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            else -> JsonPrimitive(value.toString())
        }
    }
}

package app.values

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Retrieves a String from the JsonObject
 * or returns null if it is absent, explicit null or not a primitive.
 */
internal fun JsonObject.getStringOrNull(key: String): String? {
    return (this.get(key) as? JsonPrimitive)?.asString
}

/**
 * Returns the underlying primitive type of the JSON element,
 * or returns `null` if it is not a number or string primitive.
 */
internal fun JsonElement.getPrimitiveType(): JsonValueType? {
    // Only string and number primitives get a type; booleans and JSON null return null.
    val primitive = (this as? JsonPrimitive ?: return null).asJsonPrimitive
    return when {
        // The type is guessed from the printed number, so 1.0 counts as DOUBLE and 1 as INT;
        // exponent forms without a dot count as INT.
        primitive.isNumber -> if (primitive.toString().contains(".")) JsonValueType.DOUBLE else JsonValueType.INT
        primitive.isString -> JsonValueType.STRING
        else -> null
    }
}

package app.storage.preference

import app.storage.preference.FirebaseFlags.Lifetime
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

/**
 * Parser that converts the JsonobjectEntries into the
 * product metric dto.
 */
internal object MetricDtoParser {

    /**
     * Parses [jsonObjectEntry] into the proper product metric Dto.
     * Throws [JsonParseException] if the data is incomplete or the types are invalid.
     * Throws [NumberFormatException] if the value of the metric is not a number.
     * @param jsonObjectEntry A Json object that hold key, ttl and value
     * @return returns a product metric Dto.
     */
    @Throws(JsonParseException::class, NumberFormatException::class)
    fun parseMetricDto(jsonObjectEntry: JsonElement?): MetricDto {
        if (jsonObjectEntry == null) {
            throw JsonParseException("Expected a JsonObject")
        }
        val jsonObject = jsonObjectEntry.asJsonObject
        val key = jsonObject["key"]?.asString ?: throw JsonParseException("Missing 'key' field")
        val ttl = jsonObject["ttl"]?.asString?.let { Lifetime.fromKey(it) }
                ?: throw JsonParseException("Missing 'ttl' field")
        val type = jsonObject["type"]?.asString?.let { MetricValueType.fromType(it) }
                ?: throw JsonParseException("Missing 'type' field")
        val value = jsonObject["value"]?.asJsonPrimitive ?: throw JsonParseException("Missing 'value' field")

        return when (type) {
            MetricValueType.TInt -> MetricDto.IntProductMetricDto(key, ttl, value.asInt)
            MetricValueType.TDouble -> MetricDto.DoubleProductMetricDto(key, ttl, value.asDouble)
            MetricValueType.TString -> MetricDto.StringProductMetricDto(key, ttl, value.asString)
        }
    }
}

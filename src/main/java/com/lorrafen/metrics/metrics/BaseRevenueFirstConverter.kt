/*
 * Round-trips a list of doubles through JSON with the shared Gson instance. When Gson returns
 * null, as it does for empty input, deserialize yields an empty list.
 */
package com.lorrafen.metrics.metrics

import com.google.gson.reflect.TypeToken
import json.GsonProvider
import preferences.LifetimeValue

class BaseRevenueFirstConverter : LifetimeValue.Converter {
    override fun deserialize(json: String): List<Double> {
        val type = object : TypeToken<List<Double>>() {}.type
        val value: List<Double>? = GsonProvider.gson.fromJson(json, type)
        return value ?: emptyList()
    }

    override fun serialize(value: Any): String {
        return GsonProvider.gson.toJson(value as List<Double>)
    }
}

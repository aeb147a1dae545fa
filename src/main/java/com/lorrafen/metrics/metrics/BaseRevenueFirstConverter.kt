package com.lorrafen.metrics.metrics

import com.google.gson.reflect.TypeToken
import json.GsonProvider
import storage.LifetimeValue

class BaseRevenueFirstConverter : LifetimeValue.Converter {
    override fun deserialize(json: String): List<Float> {
        val type = object : TypeToken<List<Float>>() {}.type
        // Gson yields null for an empty or "null" input; that case becomes an empty list.
        val value: List<Float>? = GsonProvider.gson.fromJson(json, type)
        return value ?: emptyList()
    }

    override fun serialize(value: Any): String {
        return GsonProvider.gson.toJson(value as List<Float>)
    }
}

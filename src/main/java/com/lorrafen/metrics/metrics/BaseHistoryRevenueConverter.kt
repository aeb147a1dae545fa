/*
 * Round-trips a list of revenue records through JSON using the shared Gson instance. When Gson
 * yields null, deserialize returns the fallback list given to the constructor.
 */
package com.lorrafen.metrics.metrics

import app.flow.StoredRevenueRecord as RevenueRecord
import com.google.gson.reflect.TypeToken
import json.GsonProvider
import preferences.LifetimeValue

class BaseHistoryRevenueConverter(private val fallback: List<RevenueRecord>) :
    LifetimeValue.Converter {

    override fun deserialize(json: String): List<RevenueRecord> {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds records rather
        // than maps.
        val type = object : TypeToken<List<RevenueRecord>>() {}.type
        return GsonProvider.gson.fromJson<List<RevenueRecord>>(json, type) ?: fallback
    }

    override fun serialize(value: Any): String {
        return GsonProvider.gson.toJson(value as List<RevenueRecord>)
    }
}

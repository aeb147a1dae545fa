/*
 * Turns a metric entry into a typed preference bound to both storages. The class is chosen by the
 * entry's int, double or string type, and the entry's key, ttl and default are passed along.
 */
package app.productmetrics

import app.storage.preference.DoublePreference
import app.storage.preference.FirebaseFlags
import app.storage.preference.IntPreference
import app.storage.preference.MetricDto
import metricprefs.StringPreference
import preferences.DoubleLifetimeStorage

/**
 * Makes the product metric a registered entry describes, stored in [storage] (lifetime values) and
 * [sessionStorage] (values of the session); the entry's value is the metric's default.
 */
internal class MetricParser(
    private val storage: DoubleLifetimeStorage,
    private val sessionStorage: DoubleLifetimeStorage,
) {
    /**
     * The when has no else branch, so it covers all three entry types, and a new entry type fails
     * to compile until it is handled here.
     */
    fun parseMetric(dto: MetricDto): FirebaseFlags<*> = when (dto) {
        is MetricDto.IntProductMetricDto -> IntPreference(storage, sessionStorage, dto.key, dto.ttl, dto.value)
        is MetricDto.DoubleProductMetricDto -> DoublePreference(storage, sessionStorage, dto.key, dto.ttl, dto.value)
        is MetricDto.StringProductMetricDto -> StringPreference(storage, sessionStorage, dto.key, dto.ttl, dto.value)
    }
}

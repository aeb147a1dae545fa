/*
 * Parsed form of one product metric: a key, a lifetime and a value typed as Int, Double or String,
 * one data class per value type, so when over them is exhaustive.
 */
package app.storage.preference

import app.storage.preference.FirebaseFlags.Lifetime

internal sealed interface MetricDto {
    val key: String

    data class IntProductMetricDto(
        override val key: String,
        val ttl: Lifetime,
        val value: Int
    ) : MetricDto
    data class DoubleProductMetricDto(
        override val key: String,
        val ttl: Lifetime,
        val value: Double
    ) : MetricDto
    data class StringProductMetricDto(
        override val key: String,
        val ttl: Lifetime,
        val value: String
    ) : MetricDto
}

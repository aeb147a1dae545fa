/*
 * Exposes static entry points that pass metric registration, value updates, increments, removal,
 * reset and config refresh straight to Component.instance.processor, with every argument forwarded
 * unchanged as a string.
 */
package com.lorrafen.metrics.unity

import app.metrics.Component

object MetricsPlugin {
    @Suppress("unused")
    @JvmStatic
    fun RegisterMetrics(metricsJson: String) {
        Component.instance.processor.registerProductMetrics(metricsJson)
    }

    @Suppress("unused")
    @JvmStatic
    fun SetMetric(key: String, value: String) {
        Component.instance.processor.setProductMetricValue(key, value)
    }

    @Suppress("unused")
    @JvmStatic
    fun UnregisterMetric(key: String) {
        Component.instance.processor.unregisterProductMetric(key)
    }

    @Suppress("unused")
    @JvmStatic
    fun IncMetric(key: String, delta: String) {
        // The delta arrives as text and is forwarded unparsed, so any number conversion happens in
        // the processor.
        Component.instance.processor.incProductMetric(key, delta)
    }

    @Suppress("unused")
    @JvmStatic
    fun ResetMetrics() {
        Component.instance.processor.resetProductMetrics()
    }

    @JvmStatic
    fun UpdateConfig() {
        Component.instance.processor.updateConfig()
    }
}

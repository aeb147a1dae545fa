/*
 * Links metrics reported by the product to config triggers and asks for a config refresh when the
 * product requests one. Each metric stored in metricStorage gets one trigger in a concurrent map
 * keyed by TriggerKey, and a flow is launched for each trigger that runs checkTriggersCoroutine on
 * every value it emits. Construction order matters: init first restores start-session mode when
 * the persisted session id matches the current one, then attaches triggers to stored metrics, then
 * subscribes to config updates through ConfigUpdateCollector. Product writes go through
 * metricStorage buffers and are ignored while triggerState is disabled.
 */
package io

import android.content.Context
import com.lorrafen.metrics.unity.ProductMetricsApi
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import config.ConfigApi as ConfigSource
import config.trigger.BaseProductTrigger
import config.trigger.checkTriggersCoroutine
import config.trigger.ConfigTrigger
import config.trigger.ConfigTriggerExceptionHandler
import config.trigger.ConfigUpdateCollector
import config.trigger.DoubleTrigger
import config.trigger.IntTrigger
import config.trigger.ProductLifetimeTrigger
import config.trigger.ProductMetricsTriggerManager
import config.trigger.TriggerKey
import config.trigger.TriggersMapFactory
import app.scope3.ScopeHolder
import day.DayTracker
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import listener.ProductMetricsListener
import app.log.MetricsLog
import app.storage.preference.DoublePreference
import app.storage.preference.IntPreference
import metricprefs.StringPreference
import app.metrics.MetricsRepository as AdsMetricStorage
import app.metrics.openMetricsPreferences
import preferences.DoubleLifetimeStorage as PreferenceStore
import lifecycle.session.SessionHolder
import lifecycle.session.SessionState
import analytics2.MlEventsSource as AdsSettings
import time.TimeTracker
import app.session.SessionTracker
import triggers.TriggersConfig
import triggers.TriggersConfigMapper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level

/**
 * The suppression silences the generic-exception lint rule, since every parse and write path below
 * wraps its work in runCatching and turns failures into log lines instead of throwing to the
 * product caller.
 */
@Suppress("TooGenericExceptionCaught")
public class ConfigUpdateTriggerManagerImpl(
    context: Context,
    val configRepository: ConfigSource,
    val sessionTracker: SessionTracker,
    val sessionManager: SessionHolder,
    val dayTracker: DayTracker,
    val timeTracker: TimeTracker,
    val metricStorage: AdsMetricStorage,
    val settings: AdsSettings
) : ProductMetricsTriggerManager, ProductMetricsListener {

    /**
     * SupervisorJob keeps one failing trigger flow or config fetch from cancelling its siblings or
     * the scope. Uncaught exceptions go to ConfigTriggerExceptionHandler. Trigger flows and
     * updateConfig fetches run here, while the config subscription and session watcher use
     * ScopeHolder.scope.
     */
    val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + ConfigTriggerExceptionHandler(CoroutineExceptionHandler)
    )
    val started = AtomicBoolean(false)

    /**
     * Backed by a dedicated preferences file, so the enabled flag and start session id survive
     * process restarts.
     */
    val preferences = PreferenceStore(
        context.openMetricsPreferences("com.lorrafen.ads.CONFIG_TRIGGERS_LT"),
        ScopeHolder.scope,
    )

    /**
     * Reads false until something writes it. updateConfig checks this preference on every call,
     * while triggerState copies it only once, at construction.
     */
    val triggersEnabled = preferences.getBoolean("triggers_enabled", false)
    /**
     * A default of 0 means no start session is recorded. init compares this value with the current
     * session id to decide whether start-session mode is restored.
     */
    val startSessionId = preferences.intValue(0, "start_session_ns_id")

    /**
     * Starts from the persisted enabled flag plus the triggers the mapper produces for a null
     * config. getMetrics, incProductMetric and setProductMetricValue all gate on this enabled
     * value.
     */
    var triggerState = TriggersConfig(
        triggersEnabled.get(),
        TriggersConfigMapper().map(null).triggers
    )

    /**
     * Built on first access by TriggersMapFactory with this manager. The map is concurrent because
     * entries are added from init and product calls, removed on unregister, and iterated by the
     * session watcher on ScopeHolder.scope.
     */
    val metricMap: Lazy<ConcurrentHashMap<TriggerKey, ConfigTrigger<*>>> = lazy(TriggersMapFactory(this))
    var session: Job? = null

    init {
        // Still in the session that enabled the start session mode
        if (startSessionId.get() == sessionManager.session.id) {
            MetricsLog.logger.let { logger ->
                if (logger.isEnabled) {
                    logger.delegate.log(Level.CONFIG, "[ConfigTrigger] enable StartSessionMode for SessionRelay")
                }
            }
            // Enable all metrics
            for (metric in metricMap.value.values) {
                metric.onEnabledChanged(true)
            }
            // The relay watcher turns the same triggers off again once a different session reaches
            // STARTED.
            enableStartSessionRelayMode()
        }

        // Runs before the config subscription, so every metric already stored has a trigger when
        // the first config arrives.
        watchNewMetrics()
        configRepository.setLogger(this)
        // Every config emission is handed to ConfigUpdateCollector, and the collection runs on the
        // app-wide ScopeHolder.scope rather than on this manager's scope.
        configRepository.observe(TriggersConfigMapper(), false)
            .onEach(ConfigUpdateCollector(this))
            .launchIn(ScopeHolder.scope)
    }

    // ProductMetricsApi ===============================================================================================

    override fun getMetrics(): JsonObject? {
        // Returns null while disabled. Otherwise each trigger writes its own entries into one
        // shared JsonObject.
        if (!triggerState.enabled) return null

        return JsonObject().also { metricsObject ->
            metricMap.value.values.forEach { trigger ->
                with(trigger) { metricsObject.writeTo() }
            }
        }.also { metrics ->
            MetricsLog.logger.let { logger ->
                if (logger.isEnabled) logger.delegate.log(Level.FINE, "getMetrics: $metrics")
            }
        }
    }

    /**
     * Parses the input as a JSON array and turns each element into a DTO. Only DTOs whose key is
     * not yet in metricsById are parsed into metrics and appended to the stored JSON. Example:
     * stored keys {a} and input [a, b] leave a untouched, add b to the map, and save the old array
     * followed by b.
     */
    override fun registerProductMetrics(metricsJson: String) {
        val storedJson = metricStorage.productMetricsJson
        val metrics = metricStorage.metricsById
        runCatching {
            val metricsArray = JsonParser.parseString(metricsJson).asJsonArray
            val keys = metrics.keys
            val newMetrics = JsonArray()
            // Only metrics with unknown keys are added and saved
            metricsArray.map { json -> json to metricStorage.metricsCache.parseMetricDto(json) }
                .filter { (_, dto) -> !keys.contains(dto.key) }
                .forEach { (json, dto) ->
                    metrics[dto.key] = metricStorage.metricParserLazy.value.parseMetric(dto)
                    newMetrics.add(json)
                }
            if (!newMetrics.isEmpty()) {
                // If nothing is saved yet, the new metrics start from an empty array.
                val saved = storedJson.get()
                storedJson.set(
                    (if (saved != null) JsonParser.parseString(saved).asJsonArray else JsonArray())
                        .plus(newMetrics)
                        .toString()
                )
                MetricsLog.logger.let { logger ->
                    if (logger.isEnabled) {
                        logger.delegate.log(Level.INFO, "New product metrics saved. Metrics: ${metrics.keys}")
                    }
                }
            } else {
                MetricsLog.logger.let { logger ->
                    if (logger.isEnabled) logger.delegate.log(Level.INFO, "No new product metrics passed")
                }
            }
        }.onFailure { e ->
            MetricsLog.logger.let { logger ->
                if (logger.isEnabled) {
                    // Any failure is only logged. Examples are input that is not a JSON array or
                    // an element the DTO parser rejects.
                    logger.delegate.log(Level.SEVERE, "Invalid JSON with metrics from product: $metricsJson", e)
                }
            }
        }
        // Runs even after a parse failure, so any metric already put into metricsById still gets a
        // trigger.
        watchNewMetrics()
    }

    override fun resetProductMetrics() {
        MetricsLog.logger.let { logger ->
            if (logger.isEnabled) logger.delegate.log(Level.INFO, "[ConfigTrigger] Call Reset product metrics")
        }
        // Storage does all the resetting. metricMap is left as is by this method.
        metricStorage.resetMetrics()
    }

    /**
     * Removes every stored JSON entry whose "key" equals the argument, deletes the in-memory
     * metric and drops its trigger. Entries without a "key" field give null and are kept.
     */
    override fun unregisterProductMetric(key: String) {
        MetricsLog.logger.let { logger ->
            if (logger.isEnabled) {
                logger.delegate.log(Level.INFO, "[ConfigTrigger] Call Unregister product metric $key")
            }
        }
        val storedJson = metricStorage.productMetricsJson
        runCatching {
            val metricsArray = JsonParser.parseString(storedJson.get()).asJsonArray
            val iterator = metricsArray.iterator()
            var removed = false
            while (iterator.hasNext()) {
                val keyElement = iterator.next().asJsonObject.get("key")
                if (keyElement?.asString == key) {
                    iterator.remove()
                    removed = true
                }
            }
            // The in-memory metric is removed and deleted whether or not the key was found in the
            // stored JSON.
            metricStorage.metricsById.remove(key)?.delete()
            if (removed) {
                storedJson.set(metricsArray.toString())
                MetricsLog.logger.let { logger ->
                    if (logger.isEnabled) logger.delegate.log(Level.INFO, "Metric $key unregistered")
                }
            } else {
                MetricsLog.logger.let { logger ->
                    if (logger.isEnabled) logger.delegate.log(Level.INFO, "Metric $key not found")
                }
            }
        }.onFailure { e ->
            MetricsLog.logger.let { logger ->
                if (logger.isEnabled) {
                    logger.delegate.log(Level.WARNING, "Invalid saved JSON with metrics: ${storedJson.get()}", e)
                }
            }
        }
        // Sits outside runCatching, so the trigger entry is dropped even when the stored JSON
        // cannot be parsed.
        metricMap.value.remove(TriggerKey.TriggerEventKey(key))
    }

    /**
     * Requests a config update with { "triggered": ["product"] }
     */
    override fun updateConfig() {
        if (!triggersEnabled.get()) {
            MetricsLog.logger.let { logger ->
                if (logger.isEnabled) {
                    logger.delegate.log(Level.INFO, "[ConfigTrigger] Skip update config from product: Disabled")
                }
            }
            return
        }

        // parseTriggered reads this same "triggered" key back as a JsonArray.
        val config = mapOf("triggered" to JsonArray().also { it.add("product") })
        // Launched on the IO scope, so the product call returns at once. The completion log
        // receives a null cause when the coroutine finishes normally.
        scope.launch {
            updateConfigIgnoreError(config, retryIfFail = true)
        }.invokeOnCompletion { cause ->
            MetricsLog.logger.let { logger ->
                if (logger.isEnabled) {
                    logger.delegate.log(Level.FINE, "[ConfigTrigger] Update config from product finished: $config", cause)
                }
            }
        }
    }

    /**
     * requireBuffer returns null for an unknown key, so the call does nothing. The delta is parsed
     * by the metric's type: "3" adds 3 to an IntPreference, while "1.5" on an IntPreference throws
     * NumberFormatException, which is logged. A StringPreference is overwritten, not appended to.
     */
    override fun incProductMetric(key: String, delta: String) {
        if (triggerState.enabled) {
            val metric = metricStorage.requireBuffer(key)
            if (metric != null) {
                runCatching {
                    when (metric) {
                        is IntPreference -> metric.increment(delta.toInt())
                        is DoublePreference -> metric.increment(delta.toDouble())
                        is StringPreference -> metric.write(delta)
                        else -> Unit
                    }
                }.onFailure { e ->
                    MetricsLog.logger.let { logger ->
                        if (logger.isEnabled) logger.delegate.log(Level.SEVERE, "Failed to increment metric $key", e)
                    }
                }
            }
        } else MetricsLog.logger.let { logger ->
            if (logger.isEnabled) {
                logger.delegate.log(Level.FINE, "[ConfigTrigger] [Product] Skip inc. Triggers are disabled")
            }
        }
    }

    /**
     * Same dispatch as incProductMetric, but each branch writes the parsed value instead of adding
     * it. A value that does not parse as the metric's type is logged and leaves the metric
     * unchanged.
     */
    override fun setProductMetricValue(key: String, value: String) {
        if (triggerState.enabled) {
            val metric = metricStorage.requireBuffer(key)
            if (metric != null) {
                runCatching {
                    when (metric) {
                        is IntPreference -> metric.write(value.toInt())
                        is DoublePreference -> metric.write(value.toDouble())
                        is StringPreference -> metric.write(value)
                        else -> Unit
                    }
                }.onFailure { e ->
                    MetricsLog.logger.let { logger ->
                        if (logger.isEnabled) {
                            logger.delegate.log(Level.SEVERE, "Failed to set metric value: $key, $value", e)
                        }
                    }
                }
            }
        } else MetricsLog.logger.let { logger ->
            if (logger.isEnabled) {
                logger.delegate.log(Level.FINE, "[ConfigTrigger] [Product] Skip set. Triggers are disabled")
            }
        }
    }
    // ProductMetricsApi ===============================================================================================

    override fun parseTriggered(map: Map<String, Any>?): Any? {
        // Returns null when the map is null, the key is missing, or the value is not a JsonElement
        // array. A failing cast or asJsonArray is swallowed by getOrNull. The map built in
        // updateConfig yields ["product"].
        return map?.let {
            runCatching { (it["triggered"] as JsonElement?)?.asJsonArray }.getOrNull()
        }
    }

    /**
     * Starts watching stored metrics that have no trigger yet.
     */
    fun watchNewMetrics() {
        // Copies the values first, so the iteration runs over a snapshot of metricsById.
        metricStorage.metricsById.values.toList()
            .forEach { metric ->
                // Check already exist in cache. Only new metrics must be attach to Trigger
                val keyName = metric.id.key
                val triggerKey = TriggerKey.TriggerEventKey(keyName)
                val isExist = metricMap.value[triggerKey] != null
                if (!isExist) {
                    val productMetric = metric.id
                    // Trigger class is chosen by the metric type
                    val newMetric: BaseProductTrigger<*> = when (productMetric.type.ordinal) {
                        0 -> IntTrigger(metric as IntPreference, triggerKey)
                        1 -> DoubleTrigger(metric as DoublePreference, triggerKey)
                        2 -> ProductLifetimeTrigger(metric as StringPreference, triggerKey)
                        else -> throw NoWhenBranchMatchedException()
                    }

                    // Attach new metric to triggers tracker
                    metricMap.value[triggerKey] = newMetric
                    // The unchecked cast lets one collector feed values of any metric type into
                    // checkTriggersCoroutine together with the trigger that emitted them.
                    @Suppress("UNCHECKED_CAST")
                    (newMetric as ConfigTrigger<Any?>).let { trigger ->
                        trigger.getFlow().onEach { checkTriggersCoroutine(it, trigger) }.launchIn(scope)
                    }
                    MetricsLog.logger.let { logger ->
                        if (logger.isEnabled) {
                            logger.delegate.log(Level.FINE, "[ConfigTrigger] [Product] Watch new metric: $keyName")
                        }
                    }
                }
            }
    }

    fun enableStartSessionRelayMode() {
        // Only STARTED sessions whose id differs from the stored start id pass, and
        // distinctUntilChanged drops repeated equal emissions. Example: with a start id of 42,
        // session 43 STARTED disables every trigger, while 42 STARTED is filtered out.
        sessionManager.sessionFlow
            .filter { session ->
                session.state == SessionState.STARTED && session.id != startSessionId.get()
            }
            .distinctUntilChanged()
            .onEach {
                MetricsLog.logger.let { logger ->
                    if (logger.isEnabled) {
                        logger.delegate.log(
                            Level.FINE,
                            "[ConfigTrigger] New sessionRelay. Disable StartSessionMode for SessionRelay"
                        )
                    }
                }
                // Disable start session mode for all metrics
                for (metric in metricMap.value.values) {
                    metric.onEnabledChanged(false)
                }
            }
            .launchIn(ScopeHolder.scope)
    }

    /**
     * Forces a fetch, passing retryIfFail as withRetry and the trigger map as params. runCatching
     * discards both the result and any exception, so callers never see a failure.
     */
    suspend fun updateConfigIgnoreError(
        triggers: Map<String, JsonElement>?,
        retryIfFail: Boolean
    ) {
        MetricsLog.logger.let { logger ->
            if (logger.isEnabled) {
                logger.delegate.log(Level.FINE, "[ConfigTrigger] [CALL] updateConfigIgnoreError($retryIfFail)")
            }
        }
        runCatching {
            configRepository.fetchConfig(force = true, withRetry = retryIfFail, params = triggers)
        }
    }
}

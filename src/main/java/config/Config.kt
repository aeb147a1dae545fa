/*
 * Keeps the app's remote config up to date. It loads the stored config, then waits for
 * identification, a started session and the first setDebugMode call before it makes the first
 * request. After that it requests again on new sessions, on reconnects, on A/B apply events and on
 * explicit fetches. Main requests pass through configGate and cross promo requests through
 * lanviTecGate. Each finished main request emits on configFlow, so observers reload the store and
 * map it again. Server time is read from the network date header.
 */
package config

import abtest.params.AbTestParamsProvider
import analytics.AnalyticsTracker
import android.content.Context
import android.os.SystemClock
import com.lorrafen.config.utils.InvalidTypeParserFactory
import com.lorrafen.lanvitec.config.ConfigDeserializer
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import app.deviceinfo.DeviceInfoDynamicParams as ConfigFlowSource
import config3.ConfigIdConfigMapper
import di.LogConfig as ConfigLogger
import app.flow2.AppDispatchers
import app.config.ConfigDto
import app.config.flow.ConfigSettings
import config2.ResponseMapper as ConfigMapper
import identification.Identification
import config.trigger.ProductMetricsTriggerManager
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import network.NetworkObserver
import plugin.ConfigPlugin
import promo.CrossPromoConfig
import registry.PluginRegistry
import request.ConfigRequestEvent
import config.web.ConfigRequestManager
import config.web.request
import app.scopes2.AppScopes as ConfigScopes
import sessiontracker.SessionTracker
import store.ConfigResponse
import store.ConfigStore
import store.CrossPromoSettings
import time.ServerTimeTracker
import tracking.ConfigRequestTracker
import app.utils.SingletonHolder
import app.values.toBooleanWithDefault

/**
 * Both ConfigRequestTracker and ConfigRequestManager are built with this instance as an argument,
 * so they hold a reference back to it.
 */
public class Config(context: Context) : ConfigModulesApi,
    ConfigRequester {

    private val session by lazy { SessionTracker.instance }
    private val identification by lazy { Identification.instance }
    private val networkObserver by lazy { NetworkObserver(context) }
    private val lanviTecSettings = CrossPromoSettings(context)
    private val configStore by lazy { ConfigStore(context) }
    private val settings by lazy { ConfigSettings(context) }
    private val lanviTecRequester by lazy { LanviTecRequester(requestManager, configStore) }
    private val lanviTecCache by lazy { LanviTecCache(configStore) }
    private val requestTracker by lazy { ConfigRequestTracker(this) }
    private val analytics by lazy { AnalyticsTracker.instance }
    private val configFlowSource by lazy { ConfigFlowSource() }
    private val requestManager by lazy { ConfigRequestManager(context, this) }

    /**
     * Starts false, so updateConfig throws and updateLanviTec returns early until
     * setDebugMode(true) is called.
     */
    private val requestAllowed = AtomicBoolean(false)
    /**
     * Completed by the first setDebugMode call, whatever its argument; initJob waits for it before
     * the first request.
     */
    private val agateReady = CompletableDeferred<Unit>()
    /**
     * Completed once the stored config is loaded; observe with withCache waits only for this, not
     * for any request.
     */
    private val cacheLoaded = CompletableDeferred<Unit>()
    private val requestInProgress = AtomicBoolean(false)
    /**
     * Has no replay, so anything emitted before a collector subscribes is lost; observe and
     * observeConfig emit their own first Unit for this reason.
     */
    private val configFlow = MutableSharedFlow<Unit>()
    val configFlowCopy: SharedFlow<Unit> = configFlow
    val serverTimeTracker by lazy { ServerTimeTracker(context) }
    private val configGate = RequestGate<Boolean>("Config:")
    private val lanviTecGate = RequestGate<Unit>("Lanvitec:")
    /**
     * Set after each request and cleared on every new session, so a non-forced request can run at
     * most once per session.
     */
    private var configUpdated = false
    private var identified = false
    private var provider: AbTestParamsProvider? = null
    private var metricsProviderRef: ProductMetricsTriggerManager? = null

    init {
        PluginRegistry.plugins.add(ConfigPlugin())
    }

    /**
     * Declared after the fields its coroutine reads, so they are initialized before it can start.
     * Runs the startup sequence once: cache load, identification, session start, agate, then the
     * first fetch.
     */
    internal val initJob: Job = ConfigScopes.secondaryScope.launch {
        val log = ConfigLogger.log
        if (log.isEnabled) log.logger.log(Level.CONFIG, "Config initialization started")
        withContext(AppDispatchers.ioDispatcher) {
            configStore.loadConfig()
        }
        cacheLoaded.complete(Unit)
        // A failed identification is ignored; identified is set true either way, so requests are
        // not blocked by it afterwards.
        runCatching { identification.await() }
        identified = true
        if (log.isEnabled) log.logger.log(Level.CONFIG, "Config initialization: wait for session start")
        // 101 is the state of a started session
        session.observeSessions().filter { it.state == 101 }.first()
        if (log.isEnabled) log.logger.log(Level.CONFIG, "Config initialization: wait for agate")
        agateReady.await()
        // Launched in primaryScope rather than as a child step, so the timeout below only limits
        // how long initJob waits; the fetch keeps running.
        val firstConfigRequestJob = ConfigScopes.primaryScope.launch {
            runCatching {
                if (log.isEnabled) log.logger.log(Level.CONFIG, "Config initialization: request config")
                fetchConfig()
            }.onFailure { error ->
                error.message?.let { message ->
                    if (log.isEnabled) log.logger.log(Level.CONFIG, message)
                }
            }
        }
        // Each new session clears configUpdated, which lets one more non-forced request through.
        session.getSession().asFlow()
            .onEach { configUpdated = false }
            .launchIn(ConfigScopes.secondaryScope)
        // drop(1) skips the first value, so only later switches to connected cause a request. Such
        // a request is not forced, so updateConfig still applies the once-per-session and 10 s
        // limits.
        networkObserver.connectionFlow()
            .drop(1)
            .filter { connected -> connected }
            .onEach { updateConfigIgnoreResult(false, false, true) }
            .launchIn(ConfigScopes.secondaryScope)
        withTimeoutOrNull(FIRST_REQUEST_TIMEOUT_MILLIS) { firstConfigRequestJob.join() }
        if (log.isEnabled) log.logger.log(Level.CONFIG, "Config initialization finished")
    }

    init {
        // Uses the cached config, so the id can reach analytics before any request; null ids and
        // repeats are skipped.
        observe(ConfigIdConfigMapper(), true)
            .filter { it.configId != null }
            .distinctUntilChanged()
            .onEach { analytics.setParam(it.configId, "p_conf_id") }
            .launchIn(ConfigScopes.secondaryScope)
        networkObserver.dateHeader.asStateFlow()
            .map { date ->
                // The date is read as a local date-time in UTC; unparsable values become null
                runCatching {
                    // A null header makes parse throw inside runCatching, so it becomes null and
                    // is filtered out like any other unparsable value.
                    LocalDateTime.parse(date?.trim()).toInstant(ZoneOffset.UTC).toEpochMilli()
                }.getOrNull()
            }
            .filterNotNull()
            .onEach { time -> serverTimeTracker.update(time) }
            .launchIn(ConfigScopes.secondaryScope)
    }

    // Waits until both the config and the cross promo requests have passed their gates
    private suspend fun awaitGates() {
        // The config gate is awaited first, then the cross promo gate.
        configGate.await()
        lanviTecGate.await()
    }

    override fun setDeviceIds(ids: Map<String, String>) {
        requestManager.identity.deviceIds = ids
    }

    override fun setInstallationIds(ids: Map<String, String>) {
        requestManager.identity.installationIds = ids
    }

    override fun setStorage(provider: AbTestParamsProvider) {
        this.provider = provider
    }

    override fun getConfigFlow(): ConfigFlowSource {
        return configFlowSource
    }

    /**
     * Each emission, the initial one and every later configFlow signal, reloads the whole stored
     * config and maps it. flatMapConcat handles one reload at a time, in order.
     */
    override fun <T : Any> observe(mapper: ConfigMapper<T>, withCache: Boolean): Flow<T> {
        return flow {
            // With the cache, the first value can come from stored data; without it, the collector
            // waits for both gates.
            if (withCache) cacheLoaded.await() else awaitGates()
            emit(Unit)
            emitAll(configFlowCopy)
        }.flatMapConcat { flowOf(mapper.map(configStore.loadConfig())) }
    }

    @Throws(IllegalStateException::class)
    override suspend fun fetchConfig(
        force: Boolean,
        withRetry: Boolean,
        params: Map<String, JsonElement>?
    ): Boolean {
        // Runs on the IO dispatcher through configGate with trackInterruption true, so a cancelled
        // request is reported as interrupted. Validation failures surface as
        // IllegalStateException.
        return withContext(AppDispatchers.ioDispatcher) {
            configGate.execute(force) { updateConfig(force, withRetry, true, params) }
        }
    }

    override fun setConfigName(sandboxId: String?) {
        val log = ConfigLogger.log
        if (log.isEnabled) log.logger.log(Level.INFO, "SandboxId received: $sandboxId")
        val editor = configStore.preferences.edit()
        // A null id is stored as null; apply writes asynchronously.
        editor.putString("sandbox_id", sandboxId)
        editor.apply()
    }

    override fun setDebugMode(allowed: Boolean) {
        // Before agate is ready, enabling sets the flag ahead of the check, so getAndSet reads
        // true and no extra update starts; initJob makes the first request instead.
        if (allowed && !agateReady.isCompleted) requestAllowed.set(true)
        // After startup, only a change from false to true starts a forced update that may cancel a
        // running one; a change to false just blocks later requests.
        if (!requestAllowed.getAndSet(allowed) && allowed) {
            val log = ConfigLogger.log
            if (log.isEnabled) log.logger.log(Level.CONFIG, "Config allowed again: updating config")
            updateConfigIgnoreResult(true, true, true)
        }
        // Completing an already completed deferred has no effect, so only the first call releases
        // initJob.
        agateReady.complete(Unit)
    }

    override fun onConfigRequestInterrupted(params: Map<String, JsonElement>?) {
        ConfigScopes.secondaryScope.launch {
            // If no manager has been set, both values are null and the event is still tracked.
            val metricsJson = metricsProviderRef?.parseTriggered(params)
            val metrics = metricsProviderRef?.getMetrics()
            requestTracker.track(ConfigRequestEvent.Failed.Interrupted, metricsJson, metrics, null)
        }
    }

    override fun observeConfig(deserializer: ConfigDeserializer): Flow<CrossPromoConfig?> {
        // Built on each call; the supplied deserializer handles CrossPromoConfig and the factory
        // is added for all other types.
        val builder = GsonBuilder().registerTypeAdapterFactory(InvalidTypeParserFactory())
        val gson = builder.registerTypeAdapter(CrossPromoConfig::class.java, deserializer).create()
        return flow {
            lanviTecGate.await()
            emit(Unit)
            // Each saved cross promo answer is read as it arrives: the config flow emits before
            // its request is made.
            emitAll(merge(configFlowCopy, lanviTecRequester.saved))
        }.flatMapConcat { flowOf(lanviTecCache.load(gson)) }
    }

    override fun setAbApplyFlow(abApplyFlow: Flow<Unit>) {
        ConfigScopes.primaryScope.launch {
            abApplyFlow.collect {
                // Every A/B signal waits for startup to finish, including the up to 3 s wait for
                // the first fetch, before it forces an update without retry.
                initJob.join()
                val log = ConfigLogger.log
                if (log.isEnabled) log.logger.log(Level.FINE, "A/B apply detected: update config")
                updateConfigIgnoreResult(true, true, false)
            }
        }
    }

    override fun setLogger(manager: ProductMetricsTriggerManager) {
        this.metricsProviderRef = manager
    }

    /** Drops the stored config and its eTag, so the next request fetches it whole. */
    override fun clearConfig() {
        settings.preferences.edit().remove(ConfigSettings.KEY_CONFIG).remove(ConfigSettings.KEY_ETAG).apply()
    }

    override fun onConfigRequestSkipped() {
        requestTracker.track(ConfigRequestEvent.Skipped.Disabled, null, null, null)
    }

    @Throws(IllegalStateException::class)
    private suspend fun updateConfig(
        force: Boolean,
        withRetry: Boolean,
        trackInterruption: Boolean,
        params: Map<String, JsonElement>?
    ): Boolean {
        val log = ConfigLogger.log
        if (log.isEnabled) log.logger.log(Level.FINE, "Request config update. force: $force, withRetry: $withRetry")
        // Checks run in order: allowed, session active, identified. Each failure throws and is
        // never reported as interrupted.
        if (!requestAllowed.get()) throw IllegalStateException("Config request is blocked. Ignore")
        if (!session.getSession().isActive()) throw IllegalStateException("Session is not active. Ignore")
        if (!identified) throw IllegalStateException("Identification is not finished. Ignore")
        // A cancelled caller gets false rather than an exception; the interruption is tracked only
        // when asked for.
        if (!coroutineContext.isActive) {
            if (log.isEnabled) log.logger.log(Level.CONFIG, "Config coroutine cancelled. Ignore")
            if (trackInterruption) onConfigRequestInterrupted(params)
            return false
        }
        if (!force) {
            if (configUpdated) throw IllegalStateException("Config already was updated on this session. Ignore")
            // Example: if the last request was 4000 ms ago, 4000 < 10000, so this throws "less
            // than 10s ago". Forced requests skip both this check and the session check.
            if (SystemClock.elapsedRealtime() - requestManager.lastRequestTime < 10000L) {
                val seconds = TimeUnit.MILLISECONDS.toSeconds(10000L)
                throw IllegalStateException("Config request was send less than ${seconds}s ago. Ignore")
            }
        }
        if (log.isEnabled) log.logger.log(Level.INFO, "Requesting config")
        return runCatching {
            val response = requestManager.request(metricsProviderRef, params, trackInterruption, provider, withRetry)
            // Reached only when request returns without throwing; observers are then signalled
            // before the cross promo update runs.
            configUpdated = true
            configFlow.emit(Unit)
            requestInProgress.set(false)
            // On a non-success response the cross promo decision uses the stored config instead.
            val config = if (response is ConfigResponse.Success) response.config else configStore.loadConfig()
            updateLanviTec(config)
            response.getResult()
        }.onFailure { error ->
            if (trackInterruption && error is CancellationException) onConfigRequestInterrupted(params)
        }.getOrThrow()
    }

    private suspend fun updateLanviTec(config: ConfigDto?) {
        val log = ConfigLogger.log
        if (log.isEnabled) log.logger.log(Level.FINE, "Request LanviTec config update")
        val lanviTecConfig = config?.adAttribution?.lanviTec
        // Both flags default to true when the config or the field is missing.
        val enabled = toBooleanWithDefault(true, lanviTecConfig?.banner)
        val interstitialEnabled = toBooleanWithDefault(true, lanviTecConfig?.interstitial)
        // Stored before the allowed and session checks, so it is updated even when no cross promo
        // request follows.
        lanviTecSettings.interstitialEnabled = interstitialEnabled
        if (!requestAllowed.get()) {
            if (log.isEnabled) log.logger.log(Level.WARNING, "LanviTec config request is blocked. Ignore")
            return
        }
        if (!enabled) {
            if (log.isEnabled) log.logger.log(Level.CONFIG, "LanviTec disabled in Ads config. Clear cache")
            // Disabling the banner overwrites the cached cross promo config instead of requesting
            // one.
            configStore.saveLanviTecConfig("", "{}")
            return
        }
        if (!session.getSession().isActive()) {
            if (log.isEnabled) log.logger.log(Level.CONFIG, "Session is not active. Ignore")
            return
        }
        // Launched separately with force true, so updateConfig returns without waiting for the
        // cross promo request.
        ConfigScopes.primaryScope.launch {
            lanviTecGate.execute(true) { lanviTecRequester.request() }
        }
    }

    /**
     * Fire-and-forget. Failures are only logged by message; exceptions without a message are
     * dropped silently. It is used for reconnects, debug-mode re-enabling and A/B apply events.
     */
    fun updateConfigIgnoreResult(cancelRunning: Boolean, force: Boolean, withRetry: Boolean) {
        ConfigScopes.primaryScope.launch {
            runCatching {
                configGate.execute(cancelRunning) { updateConfig(force, withRetry, false, null) }
            }.onFailure { error ->
                error.message?.let { message ->
                    val log = ConfigLogger.log
                    if (log.isEnabled) log.logger.log(Level.CONFIG, message)
                }
            }
        }
    }

    public companion object : SingletonHolder<ConfigApi, Context>(::Config) {
        fun getInstance(context: Context): ConfigApi = getOrCreate(context)

        fun getInstance(): ConfigApi = requireValue()

        /**
         * Limits only initJob's wait for the first fetch job, not the fetch itself.
         */
        private const val FIRST_REQUEST_TIMEOUT_MILLIS = 3000L
    }
}

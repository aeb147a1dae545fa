/*
 * Gates ad initialization on Adjust attribution: the init block pairs the remote attribution
 * config with the Adjust event stream and, for each pair, decides whether to complete the shared
 * initCompletion deferred, start a timeout job, or request a fresh config. The first attribution
 * seen is stored as the baseline (network, campaign, cost), and later differing ones go into the
 * "new" fields through applyAttribution and saveAttribution, with each decision reported through
 * trackEvent. startTimeMs and attributionTimeMs hold Adjust timings used by the timeout checks,
 * configTimeoutJob holds the pending timer, and configUpdatePending marks that a config reload was
 * requested.
 */
package attribution.manager

import adjust.event.AdjustAttribution
import adjust.event.AdjustEvent
import adjust.event.ConsentRevoked
import adjust.event.Initialized
import ads.attribution.AdAttributionConfig
import ads.attribution.AdAttributionConfigMapper
import analytics2.AdjustIntegration
import analytics2.Analytics
import android.content.Context
import android.os.SystemClock
import app.attribution.AdAttributionReporter
import app.coroutines.CoroutineDispatchers
import app.utils.SingletonHolder
import attribution.AttributionModule
import config2.ConfigSource
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlin.time.DurationUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lifecycle.AppLifecycle
import app.coroutines2.g0_2

/**
 * Decides when ads may be initialized, based on Adjust attribution events and the
 * remote attribution config, and stores and reports the attribution data.
 */
class AttributionManager(private val context: Context) {
    /**
     * The config source is obtained on first use; the init block fetches the config from it, and
     * the first-attribution path reuses it to preload configs.
     */
    private val lazyConfigTask = lazy {
        ConfigSource.getInstance()
    }

    // Helper to access the session state lifecycle.
    private val session = AppLifecycle.getInstance()
    /**
     * The cast throws ClassCastException if the held AttributionSource does not also implement
     * AttributionComponentApi.
     */
    private val component = AttributionComponent.FACTORY.requireValue() as AttributionComponentApi
    /**
     * Completing this deferred allows ad init; once completed, later complete calls return false
     * and change nothing, so each path below may call it without checking.
     */
    private val initCompletion = component.attributionFlow
    private val attributionStorage = component.storage
    private val eventTracker = AdAttributionReporter(Analytics.getInstance())

    // Adjust timings and the attribution timeout job
    private var startTimeMs: Long? = null
    /**
     * Written only for the first AdjustAttribution event, because of the null check, so it keeps
     * the arrival time of the earliest attribution.
     */
    private var attributionTimeMs: Long? = null
    /**
     * Non-null once a timer has been scheduled; the Initialized branch checks it so a repeated
     * Initialized event does not start a second timer.
     */
    private var configTimeoutJob: Job? = null

    /**
     * Reports "tmax" with the baseline data, fills defaults only if no network is stored yet, then
     * completes the gate; the isCompleted check makes a timer that fires after another path
     * already opened the gate do nothing.
     */
    private fun applyTimeout(config: AdAttributionConfig) {
        if (!initCompletion.isCompleted) {
            trackEvent("tmax", applyToOldModel = true)
            applyDefaults(config, false)
            if (AttributionModule.log.isEnabled) {
                AttributionModule.log.logger.log(Level.INFO,
                    "Allow init ads: attribution timeout ${config.attributionTimeout.toLong(DurationUnit.SECONDS)} sec")
            }
            initCompletion.complete(Unit)
        }
    }

    /**
     * True after a first attribution failed to match the config and a reload was requested; while
     * set, the attribution branch leaves the timer running and skips the first-start decision.
     */
    private val configUpdatePending = AtomicBoolean(false)
    /**
     * True only for a fresh install: not an upgrade, and no Adjust init session or stored
     * attribution from an earlier run.
     */
    private val isFirstStart: Boolean

    init {
        val adjustIntegration = AdjustIntegration.getInstance()
        // Counted as an upgrade when more than one session has been recorded but the firstSession
        // flag, written by the session watcher below, was never stored.
        val fromOldVersion = session.sessionData().session.count > 1 &&
                !attributionStorage.firstSession.isSet()
        if (AttributionModule.log.isEnabled) {
            AttributionModule.log.logger.log(Level.FINE,
                "Start. fromOldVersion: $fromOldVersion, firstAdjustInitSession set: ${attributionStorage.firstAdjustInitSession.isSet()}")
        }
        isFirstStart = !fromOldVersion && !attributionStorage.firstAdjustInitSession.isSet() &&
                !attributionStorage.storedAttribution.isSet()

        // On a fresh install the gate stays open for the event handling below to complete, and
        // sessions in state 101 are watched to store firstSession when session id 1 appears; any
        // other start completes the gate at once.
        if (isFirstStart) {
            g0_2(session.asSessionFlow()
                .filter { it.state == 101 }).onEach { info ->
                    if (info.id == 1) {
                        if (AttributionModule.log.isEnabled) {
                            AttributionModule.log.logger.log(Level.FINE, "session id==1 detected")
                        }
                        attributionStorage.firstSession.set(true)
                    }
                }.launchIn(CoroutineDispatchers.io)
        } else {
            if (AttributionModule.log.isEnabled) {
                AttributionModule.log.logger.log(Level.INFO, "Allow init ads: not first start")
            }
            initCompletion.complete(Unit)
        }

        // Because onEach runs before combine receives the event, the session count of the first
        // Adjust event and the Initialized and attribution timestamps are already stored when the
        // handler below sees that event.
        val adjustFlow = adjustIntegration.adjust.callbacks.eventFlow.onEach { attributionEvent ->
            if (!attributionStorage.adjustInitSession.isSet()) {
                if (AttributionModule.log.isEnabled) {
                    AttributionModule.log.logger.log(Level.FINE, "Adjust first init detected")
                }
                attributionStorage.adjustInitSession
                    .set(session.sessionData().session.count)
            }
            if (attributionEvent == Initialized) {
                startTimeMs = SystemClock.elapsedRealtime()
            } else if (attributionEvent is AdjustAttribution && attributionTimeMs == null) {
                attributionTimeMs = SystemClock.elapsedRealtime()
            }
        }

        // If fetching or parsing fails, the config from parseConfig(null) is emitted instead, so
        // combine still has a config to pair with Adjust events.
        val configFlow = lazyConfigTask.value.fetchConfig(AdAttributionConfigMapper(), false).catch {
            if (AttributionModule.log.isEnabled) {
                AttributionModule.log.logger.log(Level.SEVERE, "Error on config parsing. Apply default attribution config")
            }
            emit(AdAttributionConfigMapper.parseConfig(null))
        }.combine(adjustFlow) { config: AdAttributionConfig, adjustEvent: AdjustEvent ->
            Pair(config, adjustEvent)
        }
        // combine emits only after both flows have emitted once, then again on each new value from
        // either, so the latest Adjust event is handled again whenever a newer config arrives.
        configFlow.onEach { (config, event) ->
            when (event) {
                // Consent revoked means no attribution can arrive: a fresh install reports
                // "failed" and gets defaults only if no baseline is stored, and the gate is
                // completed in every case.
                ConsentRevoked -> {
                    if (isFirstStart) {
                        trackEvent(eventName = "failed", applyToOldModel = true)
                        applyDefaults(config, overwrite = false)
                    }
                    if (AttributionModule.log.isEnabled) {
                        AttributionModule.log.logger.log(Level.INFO, "Allow init ads: adjust consent revoked")
                    }
                    initCompletion.complete(Unit)
                }

                // With attribution disabled the gate opens; otherwise a single timer is started
                // for the part of the timeout not yet used.
                Initialized -> {
                    if (!config.isEnabled) {
                        if (AttributionModule.log.isEnabled) {
                            AttributionModule.log.logger.log(Level.INFO, "Allow init ads: attribution disabled in config")
                        }
                        initCompletion.complete(Unit)
                    } else if (!initCompletion.isCompleted && configTimeoutJob == null) {
                        val timeoutMs = config.attributionTimeout.inWholeMilliseconds
                        // startTimeMs is set just before this event is handled, so delta is
                        // usually near zero; it grows when combine re-emits Initialized for a late
                        // config, e.g. a 10 s timeout handled 3 s after init gives a 7000 ms
                        // delay, and at 10 s or more applyTimeout runs at once.
                        val delta = startTimeMs?.let { SystemClock.elapsedRealtime() - it } ?: 0L
                        if (AttributionModule.log.isEnabled) {
                            AttributionModule.log.logger.log(Level.FINE, "startTimeout: ${timeoutMs - delta} ms")
                        }
                        if (delta >= timeoutMs) {
                            applyTimeout(config)
                        } else {
                            configTimeoutJob = CoroutineDispatchers.io.launch {
                                delay(timeoutMs - delta)
                                applyTimeout(config)
                            }
                        }
                    }
                }

                is AdjustAttribution -> {
                    if (AttributionModule.log.isEnabled) {
                        AttributionModule.log.logger.log(Level.FINE, "New attribution received")
                    }
                    // A timer is not needed after an attribution arrives, so it is cancelled
                    // before the gate is decided, unless a config refresh is pending.
                    if (!configUpdatePending.get()) configTimeoutJob?.cancel()
                    // Time from Adjust init to handling this attribution, or null if Initialized
                    // was never seen; it goes into the "success" report and shortens the re-check
                    // timer.
                    val attributionDelta = startTimeMs?.let { SystemClock.elapsedRealtime() - it }

                    // Only a fresh install still waiting, with attribution enabled and no config
                    // reload pending, takes this deciding path; everything else goes to the else
                    // branch.
                    if (isFirstStart && !initCompletion.isCompleted && config.isEnabled && !configUpdatePending.get()) {
                        val timeoutMs = config.attributionTimeout.inWholeMilliseconds
                        val receivedAttributionTime = startTimeMs
                        val attributionTime = attributionTimeMs

                        // Attribution arrived after the timeout: apply defaults
                        if (receivedAttributionTime != null &&
                            attributionTime != null &&
                            (attributionTime - receivedAttributionTime) >= timeoutMs
                        ) {
                            // Example: start 1000 ms, attribution 7000 ms, timeout 5000 ms gives
                            // 6000 >= 5000, so defaults become the baseline if none exists and the
                            // late attribution is then compared against it and saved as new data
                            // if it differs.
                            applyTimeout(config)
                            applyAttribution(event)
                        } else {
                            // The attribution becomes the baseline only if none is stored, and is
                            // reported as "success" with the time since init.
                            saveFirstAttribution(event)
                            trackEvent("success", attributionDelta, applyToOldModel = true)
                            // Only the attribution network is lowercased; the config lists are
                            // matched as stored. Example: network "Organic" becomes "organic";
                            // with "organic" in byNetwork and byCampaign null it is accepted, and
                            // if it is in neither byNetwork nor byExclusions a reload is needed.
                            val network = event.network.lowercase()
                            val isExcluded = config.byExclusions.contains(network)
                            val isAccepted = config.byNetwork.contains(network) && !(config.byCampaign != null && !event.campaign.equals(config.byCampaign, ignoreCase = true))
                            val isNotAccepted = !isAccepted
                            val needUpdate = isNotAccepted && !isExcluded
                            if (needUpdate) {
                                if (AttributionModule.log.isEnabled) {
                                    AttributionModule.log.logger.log(Level.CONFIG, "Attribution on first start: data has changed. Request new config")
                                }
                                // The gate stays closed while configs are preloaded in the
                                // background; a new timer with the old config opens it if nothing
                                // else does, e.g. a 10000 ms timeout with attributionDelta 4000
                                // gives a 6000 ms delay, and a negative delay returns immediately.
                                configUpdatePending.set(true)
                                CoroutineDispatchers.default.launch {
                                    lazyConfigTask.value.preloadConfigs(true)
                                }
                                configTimeoutJob = CoroutineDispatchers.io.launch {
                                    delay(timeoutMs - (attributionDelta ?: 0L))
                                    applyTimeout(config)
                                }
                                // Returns from this onEach call only, leaving the gate to the
                                // timer or to a later emission.
                                return@onEach
                            }

                            // For an excluded network the baseline is overwritten with defaults,
                            // "exclude" is reported with those defaults because it runs before
                            // saveAttribution, and the real attribution is kept in the new fields.
                            if (isExcluded) {
                                applyDefaults(config, overwrite = true)
                                trackEvent("exclude", applyToOldModel = true)
                                saveAttribution(event)
                            }
                            if (AttributionModule.log.isEnabled) {
                                AttributionModule.log.logger.log(Level.INFO, "Allow init ads: attribution parameters didn't change. by_excl: $isExcluded")
                            }
                            initCompletion.complete(Unit)
                        }
                    } else {
                        // Opens the gate unless a config reload is pending while attribution is
                        // enabled, in which case the timer started for the reload stays
                        // responsible.
                        if (!initCompletion.isCompleted && (!configUpdatePending.get() || !config.isEnabled)) {
                            if (AttributionModule.log.isEnabled) {
                                AttributionModule.log.logger.log(Level.INFO, "Allow init ads: ensure ads start")
                            }
                            initCompletion.complete(Unit)
                        }
                        // With no baseline yet, as after an upgrade or with attribution disabled,
                        // this attribution becomes the baseline; otherwise it is compared as a
                        // possible change.
                        val networkIsAnotherFallbackAttribution = !attributionStorage.network.isSet()
                        if (networkIsAnotherFallbackAttribution) {
                            saveFirstAttribution(event)
                            trackEvent("success", attributionDelta, applyToOldModel = true)
                            if (AttributionModule.log.isEnabled) {
                                AttributionModule.log.logger.log(Level.FINE, "save first attribution data: migration from old version or disabled in config")
                            }
                        } else {
                            applyAttribution(event)
                        }

                    }
                }
            }
        }.launchIn(CoroutineDispatchers.io)
    }

    /**
     * Compares against the new fields once any were saved, otherwise against the baseline; network
     * and campaign ignore case and cost uses isSameValue, and only a difference is saved and
     * reported as "change" with the new fields.
     */
    private fun applyAttribution(adjustAttribution: AdjustAttribution) {
        // compare to the new network data if saved, or to the first attribution otherwise
        val hasChanged = if (attributionStorage.newNetwork.isSet()) {
            !adjustAttribution.network.equals(attributionStorage.newNetwork.get(), ignoreCase = true) ||
                    !adjustAttribution.campaign.equals(attributionStorage.newCampaign.get(), ignoreCase = true) ||
                    !isSameValue(adjustAttribution.costAmount, attributionStorage.newCostAmount.get())
        } else {
            !adjustAttribution.network.equals(attributionStorage.network.get(), ignoreCase = true) ||
                    !adjustAttribution.campaign.equals(attributionStorage.campaign.get(), ignoreCase = true) ||
                    !isSameValue(adjustAttribution.costAmount, attributionStorage.costAmount.get())
        }
        if (!hasChanged) {
            if (AttributionModule.log.isEnabled) {
                AttributionModule.log.logger.log(Level.FINE, "attribution data not changed")
            }
            return
        }
        if (AttributionModule.log.isEnabled) {
            AttributionModule.log.logger.log(Level.FINE, "update attribution data")
        }
        // Save the new data and report the change
        saveAttribution(adjustAttribution)
        trackEvent("change", applyToOldModel = false)
    }

    /**
     * Writes a fixed network name with the config's byCampaign and byCostAmount as the baseline;
     * without overwrite, an existing baseline network keeps all three fields untouched.
     */
    private fun applyDefaults(config: AdAttributionConfig, overwrite: Boolean) {
        if (attributionStorage.network.isSet() && !overwrite) {
            return
        }
        attributionStorage.network.set("applovin")
        attributionStorage.campaign.set(config.byCampaign)
        attributionStorage.costAmount.set(config.byCostAmount)
    }

    /**
     * The first attribution to reach this call wins; later calls do nothing once a network is
     * stored.
     */
    private fun saveFirstAttribution(adjustAttribution: AdjustAttribution) {
        if (!attributionStorage.network.isSet()) {
            attributionStorage.network.set(adjustAttribution.network)
            attributionStorage.campaign.set(adjustAttribution.campaign)
            attributionStorage.costAmount.set(adjustAttribution.costAmount)
        }
    }

    /**
     * Values are read from storage at call time, so whatever was saved just before the call is
     * what gets reported; applyToOldModel chooses the baseline fields or the new fields.
     */
    private fun trackEvent(eventName: String, delta: Long? = null, applyToOldModel: Boolean) {
        if (applyToOldModel) { // report the first attribution data
            eventTracker.reportAdAttribution(
                attributionStorage.network.get(),
                attributionStorage.campaign.get(),
                attributionStorage.costAmount.get(),
                eventName,
                delta
            )
        } else { // report the new attribution data
            eventTracker.reportAdAttribution(
                attributionStorage.newNetwork.get(),
                attributionStorage.newCampaign.get(),
                attributionStorage.newCostAmount.get(),
                eventName,
                delta
            )
        }
    }

    /**
     * Unlike saveFirstAttribution, this overwrites the new fields on every call.
     */
    private fun saveAttribution(adjustAttribution: AdjustAttribution) {
        attributionStorage.newNetwork.set(adjustAttribution.network)
        attributionStorage.newCampaign.set(adjustAttribution.campaign)
        attributionStorage.newCostAmount.set(adjustAttribution.costAmount)
    }

    /**
     * Companion object containing the factory used to create AttributionManager instances.
     */
    companion object {
        /**
         * Factory responsible for obtaining a singleton AttributionManager instance.
         */
        val FACTORY = AttributionManagerFactory(::AttributionManager)

        // Two missing or non-finite values count as equal.
        fun isSameValue(d1: Double?, d2: Double?): Boolean {
            // Compared directly only when at least one side is a finite number: (null, NaN) gives
            // true, (1.5, null) gives false, (2.0, 2.0) gives true, and (NaN, 3.0) gives false.
            return if (d1 != null && !d1.isInfinite() && !d1.isNaN() ||
                d2 != null && !d2.isInfinite() && !d2.isNaN()
            ) {
                d1 == d2
            } else {
                true
            }
        }
    }

    /**
     * SingletonHolder implementation creating or returning a shared AttributionManager instance.
     *
     * @param creator Lambda that creates a new AttributionManager instance when needed.
     */
    class AttributionManagerFactory(creator: (Context) -> AttributionManager) : SingletonHolder<AttributionManager, Context>(creator)
}

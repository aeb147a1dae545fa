/*
 * Decides, for each shown interstitial, whether to start a timer that later emits on closeEvents,
 * using a mode derived from the force-close config. updateMode turns the config into a mode from 0
 * to 5. onEvent matches the shown ad's ad source, ad provider and creative id against the config
 * lists for that mode. A passing Shown event starts a TimerJob in the app scope and stores it in
 * timerJob; every Shown and every Closed cancels the previous timer first.
 */
package interstitial

import config.InterstitialConfigForceClose
import impression.creativeId
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import kotlin.coroutines.CoroutineContext
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import log.InterstitialLog
import app.scopes.AppScopes

class InterstitialCloseButtonWatcherImpl(initialConfig: InterstitialConfigForceClose) : CoroutineScope {
    val scope: CoroutineScope = AppScopes.scope
    val tag: String = "[${this::class.java.simpleName}]"
    /**
     * getAndSet hands a given job to at most one caller, so it is cancelled once even when calls
     * overlap.
     */
    val timerJob = AtomicReference<Job?>(null)
    var mode: Byte = 0
    var config by ConfigObservable(initialConfig, this)
    /**
     * With no replay or buffer, emit waits for current subscribers, and with none the close event
     * is dropped.
     */
    val closeEvents = MutableSharedFlow<Unit>()
    val closeEventsFlow = closeEvents

    fun onEvent(event: InterstitialEvent) {
        when (event) {
            InterstitialEvent.Closed -> {
                cancelTimer()
                InterstitialLog.log(Level.FINE) { "$tag Interstitial Closed" }
            }

            is InterstitialEvent.Shown -> {
                val ad = event.ad
                val adSource = ad.impressionData.adSource
                // Example: in mode 1 with adSources containing "x", an ad whose adSource is "x"
                // gives true and starts the timer, while a null adSource gives false.
                val shouldTriggerTimer: Boolean? = when (mode.toInt()) {
                    5 -> true
                    1 -> adSource != null && config.adSources?.contains(
                        adSource
                    ) == true

                    2 -> config.adProviders?.contains(ad.impressionData.network.adProvider) == true
                    3 -> adSource != null
                            && config.adSources?.contains(adSource) == true
                            && config.adProviders?.contains(ad.impressionData.network.adProvider) == true

                    // Mode 4 requires a matching creative id, then filters by whichever source or
                    // provider list is non-empty, and passes any matching creative when both lists
                    // are null or empty.
                    4 -> if (config.creativeId?.contains(ad.impressionData.creativeId) != true) {
                        false
                    } else if (config.adSources?.isNotEmpty() == true && config.adProviders?.isNotEmpty() == true) {
                        adSource != null
                                && config.adSources?.contains(adSource) == true
                                && config.adProviders?.contains(ad.impressionData.network.adProvider) == true
                    } else if (config.adSources?.isNotEmpty() == true) {
                        adSource != null && config.adSources?.contains(adSource) == true
                    } else if (config.adProviders?.isNotEmpty() == true) {
                        config.adProviders?.contains(ad.impressionData.network.adProvider) == true
                    } else if (config.adSources.isNullOrEmpty() && config.adProviders.isNullOrEmpty()) {
                        true
                    } else {
                        null
                    }

                    else -> null
                }
                // Each outcome cancels any running timer first, so timerJob tracks at most one
                // timer.
                when (shouldTriggerTimer) {
                    true -> {
                        val timeout = config.timeout
                        cancelTimer()
                        // The job runs in this object's coroutine context, which is
                        // AppScopes.scope's, not in the caller's.
                        val job = launch { TimerJob(timeout, this@InterstitialCloseButtonWatcherImpl)() }
                        timerJob.set(job)
                        InterstitialLog.log(Level.FINE) {
                            "$tag Interstitial Shown with Force Close Button timer: ${config.timeout} seconds."
                        }
                    }

                    false -> {
                        cancelTimer()
                        InterstitialLog.log(Level.FINE) {
                            "$tag Interstitial Shown, timer skipped, condition for mode($mode) not passed."
                        }
                    }

                    null -> {
                        cancelTimer()
                        InterstitialLog.log(Level.FINE) {
                            "$tag Interstitial Shown with Force Close Button timer - disabled!"
                        }
                    }
                }
            }

            is InterstitialEvent.UpdateConfig -> {
                // The assignment goes through ConfigObservable, so an equal config leaves mode
                // untouched.
                this.config = event.config
            }
        }
    }

    fun cancelTimer() {
        timerJob.getAndSet(null)?.cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * ObservableProperty does not call afterChange for the initial value, which is why init calls
     * updateMode directly.
     */
    class ConfigObservable(
        initial: InterstitialConfigForceClose,
        val owner: InterstitialCloseButtonWatcherImpl
    ) : ObservableProperty<InterstitialConfigForceClose>(initial) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: InterstitialConfigForceClose,
            newValue: InterstitialConfigForceClose
        ) {
            if (oldValue != newValue){
                InterstitialLog.log(Level.FINE) { "${owner.tag}: onConfigUpdated $newValue" }
                owner.updateMode(newValue)
            }
        }
    }

    /**
     * An enabled config always lands in 1 to 5: a non-empty creativeId wins, then sources only,
     * providers only, both, and all empty or null. A disabled config gives 0.
     */
    fun updateMode(config: InterstitialConfigForceClose) {
        mode = (when {
            config.isEnabled && config.creativeId?.isNotEmpty() == true -> 4

            config.isEnabled && config.adSources?.isNotEmpty() == true
                    && config.adProviders?.isEmpty() != false -> 1

            config.isEnabled && config.adProviders?.isNotEmpty() == true
                    && config.adSources?.isEmpty() != false -> 2

            config.isEnabled && config.adProviders?.isNotEmpty() == true && config.adSources?.isNotEmpty() == true -> 3

            config.isEnabled && (config.creativeId?.isEmpty() != false && config.adSources?.isEmpty() != false && config.adProviders?.isEmpty() != false) -> 5
            else -> 0
        }).toByte()
        InterstitialLog.log(Level.FINE) { "$tag InterstitialCloseButtonWatcher mode updated: InterstitialCloseWatcherMode(mode=$mode)" }
    }

    /**
     * This runs after all property initializers, so the mode = 0 initializer cannot overwrite the
     * computed mode, and tag is already set for logging.
     */
    init {
        updateMode(initialConfig)
    }
}

/*
 * Decides which click-protection overlay an ad banner shows and reports banner and overlay clicks
 * for analytics. Callers push CCProtectionEvent values into dispatch. Dispatch updates a
 * CCProtectionState flow for observers and forwards CCProtectionAction values to the analytics
 * feature, whose issue events are exposed again here. A one-shot timer turns the delayed full
 * overlay into a zoned one; visibility events and session lifecycle codes start and stop it, and
 * its expiry only has an effect while the banner is marked visible. While the config is disabled,
 * every event except UpdateConfig just resets the state.
 */
package app.ads.ccprotection

import ads.banner2.BannerClickIssue
import app.ads.timers.OneTimeTimer
import app.session.SessionTracker
import com.lorrafen.ads.AdNetwork
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import protectionconfig.ProtectionConfig
import protectionlog.CCProtectionLog
import java.util.logging.Level
import kotlin.coroutines.CoroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class CCProtectionFeature(
    initialState: CCProtectionState,
    initialConfig: ProtectionConfig,
    private val actionDispatcher: CCProtectionAnalyticsFeature,
    sessionTracker: SessionTracker,
) : CoroutineScope {

    /**
     * The current overlay decision, written both by dispatch and by the delay timer's callback.
     */
    private val protectionState = MutableStateFlow(initialState)
    /**
     * The same flow instance as protectionState, exposed publicly; dispatch also reads it back to
     * learn which full overlay is showing.
     */
    val protectionStateAlias = protectionState
    /**
     * Starts as not visible, so a delay timer that fires before the first
     * ChangeBannerVisibility(true) changes nothing, and lifecycle resume codes do not start it.
     */
    private var internalState: CCProtectionInternalFeatureState =
        CCProtectionInternalFeatureState(false)

    /**
     * Replaced whole by UpdateConfig. The timer callback reads this field when it fires, not the
     * value seen when the timer was created.
     */
    private var config = initialConfig
    /**
     * At most one timer exists: BannerShowing stops and drops the previous one before making
     * another. It stays null when no delay is configured.
     */
    private var ccTimer: OneTimeTimer? = null

    /**
     * Issue events come straight from the analytics feature; this class only feeds it actions.
     */
    val events: SharedFlow<Pair<BannerClickIssue, String?>> = actionDispatcher.events

    /**
     * The SupervisorJob keeps one failed child from cancelling the scope or its siblings, such as
     * the lifecycle collector; the handler logs uncaught failures.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Default + SupervisorJob() + CCProtectionExceptionHandler(CoroutineExceptionHandler.Key)

    init {
        // Collects session lifecycle codes in this scope, launched once at construction.
        sessionTracker
            .lifecycleFlow()
            .onEach {
                // 101 and 103 resume the click timer while the banner is visible, 102 and 104 pause it.
                when (it) {
                    102,
                    104 -> ccTimer?.stop()

                    // Resume codes only start the timer while the banner is visible.
                    101,
                    103 -> if (internalState.visibility) {
                        ccTimer?.start()
                    }

                    else -> Unit
                }
            }
            .launchIn(this)
    }

    fun dispatch(event: CCProtectionEvent) {
        // UpdateConfig is exempt so that a disabled feature can be enabled again; every other
        // event only forces NoProtection and returns.
        if (!config.enabled && event !is CCProtectionEvent.UpdateConfig) {
            CCProtectionLog.log(Level.CONFIG) { "[CCProtectionFeature] feature disabled, ignore $event dispatch" }
            protectionState.value = CCProtectionState.NoProtection
            return
        }

        CCProtectionLog.log(Level.CONFIG) { "[CCProtectionFeature] dispatch($event)" }
        when (event) {
            is CCProtectionEvent.BannerShowing -> {
                // Dropped first so that a timer from the previous banner cannot later switch the
                // new banner's overlay.
                ccTimer?.stop()
                ccTimer = null

                val network = event.impressionData.network
                // Unsupported networks get no overlay and no analytics action; each banner branch
                // below repeats this check.
                if (network !in supportedNetworks) {
                    CCProtectionLog.log(Level.CONFIG) { "[CCProtectionFeature] Network [$network] not supported for CC protection." }
                    protectionState.value = CCProtectionState.NoProtection
                    return
                }
                actionDispatcher.dispatch(CCProtectionAction.BannerRefreshed)

                // Shadows the field for the checks below, while the timer lambda uses this.config
                // to read the field at expiry.
                val config = config
                // Example: a delayClickTime of 2000 shows the Delayed full overlay now and creates
                // a 2000 ms timer. A value of 0 or less skips straight to the zoned overlay below.
                if (config.delayClickTime > 0) {
                    protectionState.value = CCProtectionState.FullBannerOverlay(
                        OverlayType.Delayed
                    )

                    ccTimer =
                        OneTimeTimer(
                            config.delayClickTime.toDuration(DurationUnit.MILLISECONDS).inWholeMilliseconds,
                            CCProtectionLog
                        ) {
                            // An expiry while the banner is hidden leaves the Delayed overlay in
                            // place.
                            if (!internalState.visibility) return@OneTimeTimer

                            // Uses the config current at expiry, so if the place has become null
                            // the result is NoProtection instead of a zoned overlay.
                            protectionState.update {
                                CCProtectionState.ZonedBannerOverlay(
                                    place = this.config.place ?: return@update CCProtectionState.NoProtection,
                                    zone = this.config.zone
                                )
                            }
                        }.apply {
                            // Started at once, even when the banner is not yet visible; later
                            // visibility and lifecycle events stop and start it.
                            start()
                        }
                    return
                }

                val place = config.place
                // Without a place no zone can be drawn, so protection is off for this banner.
                if (place == null) {
                    protectionState.value = CCProtectionState.NoProtection
                    return
                }

                place.let {
                    protectionState.value = CCProtectionState.ZonedBannerOverlay(place, config.zone)
                } ?: CCProtectionLog.log(Level.CONFIG) { "[CCProtectionFeature] HideZone disabled, skipped." }
            }

            is CCProtectionEvent.BannerDoubleClicked -> {
                val network = event.impressionData.network
                if (network !in supportedNetworks) {
                    CCProtectionLog.log(Level.CONFIG) { "[CCProtectionFeature] Network [$network] not supported for CC protection." }
                    protectionState.value = CCProtectionState.NoProtection
                    return
                }

                // A double click only reports the click; unlike a single click, it never shows the
                // Stopped overlay.
                actionDispatcher.dispatch(CCProtectionAction.BannerClicked)
            }

            is CCProtectionEvent.BannerClicked -> {
                val network = event.impressionData.network
                if (network !in supportedNetworks) {
                    CCProtectionLog.log(Level.CONFIG) { "[CCProtectionFeature] Network [$network] not supported for CC protection." }
                    protectionState.value = CCProtectionState.NoProtection
                    return
                }

                actionDispatcher.dispatch(CCProtectionAction.BannerClicked)
                // With stop click on, a later tap lands on the Stopped full overlay, which
                // FullBannerOverlayClicked reports as StopClickZoneClicked.
                if (config.stopClickEnabled) {
                    protectionState.value = CCProtectionState.FullBannerOverlay(
                        OverlayType.Stopped
                    )
                } else {
                    CCProtectionLog.log(Level.CONFIG) { "[CCProtectionFeature] stop click disabled or , skipped." }
                }
            }

            is CCProtectionEvent.ContainerClicked -> {
                val network = event.impressionData.network
                // Unlike the banner branches, an unsupported network here leaves the current state
                // untouched, as it does in the two overlay-click branches below.
                if (network !in supportedNetworks) {
                    CCProtectionLog.log(Level.CONFIG) { "[CCProtectionFeature] Network [$network] not supported for CC protection." }
                    return
                }

                actionDispatcher.dispatch(CCProtectionAction.ContainerClick(event.clickType))
            }

            is CCProtectionEvent.FullBannerOverlayClicked -> {
                val network = event.impressionData.network
                if (network !in supportedNetworks) {
                    CCProtectionLog.log(Level.CONFIG) { "[CCProtectionFeature] Network [$network] not supported for CC protection." }
                    return
                }

                // The overlay kind is read back from the state, so the reported action matches
                // what was showing: Delayed gives DelayClickZoneClicked, and Stopped gives
                // StopClickZoneClicked.
                val type = protectionStateAlias.value
                // A click that arrives after the timer switched to the zoned overlay, or after
                // protection was removed, is only logged.
                if (type !is CCProtectionState.FullBannerOverlay) {
                    CCProtectionLog.log(Level.WARNING) { "[CCProtectionFeature] click was registered on not fullscreen overlay state!" }
                    return
                }

                when (type.type) {
                    OverlayType.Delayed -> actionDispatcher.dispatch(CCProtectionAction.DelayClickZoneClicked)

                    OverlayType.Stopped -> actionDispatcher.dispatch(CCProtectionAction.StopClickZoneClicked)
                }
            }

            is CCProtectionEvent.HideZoneClicked -> {
                val network = event.impressionData.network
                if (network !in supportedNetworks) {
                    CCProtectionLog.log(Level.CONFIG) { "[CCProtectionFeature] Network [$network] not supported for CC protection." }
                    return
                }

                actionDispatcher.dispatch(CCProtectionAction.HideZoneClicked)
            }

            is CCProtectionEvent.UpdateConfig -> {
                this.config = event.config
                // Disabling clears the overlay at once. Enabling does not restore one until the
                // next BannerShowing.
                if (!this.config.enabled) {
                    protectionState.value = CCProtectionState.NoProtection
                }
                CCProtectionLog.log(Level.FINE) { "[CCProtectionFeature] config has been updated: ${this.config}" }
            }

            is CCProtectionEvent.ChangeBannerVisibility -> {
                val visible = event.isVisible
                CCProtectionLog.log(Level.CONFIG) { "[CCProtectionFeature] Banner visibility state has changed -> ${if (visible) "SHOWN" else "HIDDEN"}" }

                // This flag gates both the effect of the timer's expiry and the lifecycle resume
                // codes.
                internalState = CCProtectionInternalFeatureState(visibility = visible)
                if (visible) {
                    ccTimer?.start()
                } else {
                    ccTimer?.stop()
                }
            }
        }
    }

    companion object {
        /**
         * Used for the membership test in every event that carries impression data; any network
         * not in this list gets no protection.
         */
        private val supportedNetworks = listOf(
            AdNetwork.AdMob,
            AdNetwork.AdMobPreBid,
            AdNetwork.AdMobPostBid,
            AdNetwork.GoogleAdManager,
            AdNetwork.GoogleAdManagerPreBid,
            AdNetwork.GoogleAdManagerPostBid,
        )
    }
}

/*
 * Wraps one concrete banner mediator, chosen once from the config's ad network, and forwards
 * loads, status checks and the initialised flow to it. show keeps only weak references to the
 * latest activity and container, and passes them on only while the config is enabled.
 * Initialisation is surfaced in two ways: initEvents replays a single signal once the delegate's
 * initialised flow first emits, and state relays that flow through the app-wide scope.
 */
package app.banner.mediator

import ads.banner.BannerContainer
import ads.banner.max.AmazonBannerLoader
import dependencies.MediatorDependencies as MaxBannerDependencies
import ads.banner.max.MaxBannerMediatorManager
import ads.utils.FlowProxy
import android.app.Activity
import androidx.annotation.MainThread
import app.config3.BannerMediatorConfigImpl
import app.config3.MediatorConfig
import app.scopes.AppScopes
import app.sdk.levelplay.LevelPlayBannerConfig
import app.sdk.levelplay.LevelPlayBannerDependencies
import app.sdk.levelplay.LevelPlayBannerMediator
import com.lorrafen.ads.NetworkCapabilities2
import impression.ImpressionId
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class BannerMediatorProxy(
    initialConfig: BannerMediatorConfigImpl,
    dependencies: BannerMediatorDependencies
) : BannerMediator {
    /**
     * Fixed at construction; every BannerMediator call on this proxy ends up here.
     */
    private val delegate: BannerMediator
    private val eventFlow: MutableSharedFlow<Unit>
    private val stateFlow: FlowProxy<Unit>

    private var activityRef: WeakReference<Activity?> = WeakReference(null)
    private var bannerContainerRef: WeakReference<BannerContainer?> = WeakReference(null)

    /**
     * Only isEnabled is read, on each show and isDisabled call.
     */
    private val config: MediatorConfig = initialConfig

    init {
        val adConfig = dependencies.adConfig
        // replay = 1 lets collectors that subscribe after initialisation still receive the signal.
        eventFlow = MutableSharedFlow(replay = 1)
        stateFlow = FlowProxy(AppScopes.appScope)

        val adNetwork = initialConfig.mediatorAdNetwork
        // As an expression this when must cover every mediatorAdNetwork value, so supporting
        // another network means adding a branch that builds its mediator from these dependencies.
        delegate = when (adNetwork) {
            NetworkCapabilities2.ApplovinMaxCapabilities -> {
                MaxBannerMediatorManager(
                    MaxBannerDependencies(
                        scope = dependencies.scope,
                        amazonLoader = AmazonBannerLoader(
                            dependencies.logger,
                            "[MaxAmazonBanner]"
                        ),
                        adConfig = adConfig,
                        floorPolicy = dependencies.floorPolicy,
                        timeoutRule = dependencies.timeoutRule,
                        clock = dependencies.clock,
                        rewindPolicyFactory = dependencies.attemptLimiter
                    )
                )
            }

            NetworkCapabilities2.LevelPlayCapabilities -> {
                LevelPlayBannerMediator(
                    LevelPlayBannerDependencies(
                        sdkState = dependencies.mediatorFactory,
                        config = LevelPlayBannerConfig(
                            logger = dependencies.logger,
                            loggerTag = "[LevelPlayAmazonBanner]"
                        ),
                        adConfig = adConfig
                    )
                )
            }
        }

        // Emits once the delegate has finished its initialization
        AppScopes.appScope.launch {
            // Suspends until the delegate's initialised flow emits, then signals on the shared flow;
            // if it never emits, nothing is emitted.
            delegate.initializedFlow.first()
            eventFlow.emit(Unit)
        }

        // Exposed state comes from the delegate's initialised flow, relayed through the app-wide scope.
        stateFlow.replaceSources(delegate.initializedFlow)
    }

    override suspend fun loadBanner(
        impressionId: ImpressionId,
        params: BannerMediatorParams,
    ): BannerMediatorResult {
        return delegate.loadBanner(impressionId, params)
    }

    @MainThread
    override fun show(activity: Activity, bannerContainer: BannerContainer) {
        // Drops the previous activity and container before storing the new ones, so the proxy
        // never holds more than the latest pair.
        activityRef.clear()
        bannerContainerRef.clear()
        activityRef = WeakReference(activity)
        bannerContainerRef = WeakReference(bannerContainer)

        // When disabled, the references are still replaced but the delegate is never asked to
        // show.
        if (config.isEnabled) {
            val latestActivity = activityRef.get() ?: return
            val latestBannerContainer = bannerContainerRef.get() ?: return
            delegate.show(latestActivity, latestBannerContainer)
        }
    }

    @MainThread
    override fun unregister() {
        // Clears the held references before the delegate tears down its own state.
        activityRef.clear()
        bannerContainerRef.clear()
        delegate.unregister()
    }

    override fun isInitialized(): Boolean =
        delegate.isInitialized()

    override val isLoaded: Boolean
        get() = delegate.isLoaded

    override fun isReady(): Boolean =
        delegate.isReady()

    override val initializedFlow: Flow<Unit>
        get() = delegate.initializedFlow

    /**
     * Same source as initializedFlow, but relayed through the FlowProxy bound to the app scope
     * rather than returned directly.
     */
    val state: Flow<Unit>
        get() = stateFlow

    /** Emits once the mediator has initialised. */
    val initEvents: Flow<Unit>
        get() = eventFlow

    /** Off by its config: it then shows nothing. */
    fun isDisabled(): Boolean = !config.isEnabled
}

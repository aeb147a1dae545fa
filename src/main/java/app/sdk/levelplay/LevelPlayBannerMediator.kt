/*
 * Runs LevelPlay banner loads for the banner mediator. show registers once with a container and
 * asks it for a sized view per index; the views it delivers are stored in bannerViews. loadBanner
 * then picks a view with no load in progress, marks its tag in pendingLoads, and reports a bid
 * from configProvider when there is one. It then suspends until the view's listener reports a load
 * or a failure. unregister destroys every stored view and drops the container. A load can only
 * proceed after show has registered and at least one view has been delivered.
 */
package app.sdk.levelplay

import android.app.Activity
import bid.BidResult
import app.ads.ironsource.AdImpression
import app.sdk.AdSdkState as LevelPlayNetwork
import app.banner.mediator.BannerMediator
import app.banner.mediator.BannerMediatorParams
import app.banner.mediator.BannerMediatorResult
import app.banner.mediator.BannerMediatorResult.ErrorResult
import app.banner.mediator.BannerMediatorResult.SuccessResult
import app.banner.mediator.BannerMediatorResult.UnrecoverableErrorResult
import adcomponents.AdComponents
import app.features.AdFeatureFlags
import adslog.AdsLog
import app.sdk.levelplay.LevelPlayBannerDependencies as BannerMediatorDependencies
import app.utils.Clock
import ads.banner.BannerContainer
import ads.banner2.BannerEventReporter
import com.lorrafen.ads.AdType
import com.unity3d.ironsourceads.IronSourceAds
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import impression.ImpressionId
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.suspendCancellableCoroutine

internal class LevelPlayBannerMediator(
    params: BannerMediatorDependencies,
) : BannerMediator {
    val adComponents: AdComponents = params.services.componentsFactory
    val clock: Clock = params.services.componentsFactory.clock
    /**
     * Views are requested for indexes 1 through bannerCount, so the keys in bannerViews are 1 and
     * 2.
     */
    val bannerCount = 2
    val sdk: LevelPlayNetwork = params.sdk
    val configProvider: LevelPlayBannerConfig = params.config
    var loader: BannerContainer? = null
    /**
     * Set by show and cleared by unregister. It is the value of isLoaded and a precondition of
     * loadBanner.
     */
    var registered: Boolean = false
    override val isLoaded: Boolean
        get() = registered

    val featureFlags: AdFeatureFlags = params.services.featureFlags
    override val initializedFlow get() = sdk.loadFlow

    /**
     * Filled by BannerViewReadyCallback as the container supplies views, keyed by index, and
     * emptied by unregister.
     */
    val bannerViews = mutableMapOf<Int, LevelPlayBannerAdView>()
    val pendingLoads = mutableSetOf<Int>() // tags of banner views with a load in progress
    val events: Flow<Unit> = emptyFlow()

    override fun isInitialized(): Boolean = sdk.isInitialized

    override fun isReady(): Boolean =
        sdk.isInitialized && sdk.adConfig.settings.isEnabled

    override fun show(
        activity: Activity,
        loader: BannerContainer,
    ) {
        // Repeated show calls are ignored until unregister clears registered.
        if (registered) {
            logWarning { "MediatorManager already registered" }
            return
        }
        // create a banner view for every position
        for (index in 1..bannerCount) {
            logFine { "creating a new banner view #$index" }

            // Each index gets its own ready callback, so the view built for it is stored under
            // that index.
            val onBannerViewReady = BannerViewReadyCallback(this, index, loader)

            // The banner view is created once the container provides a sized view.
            loader.setCallback(
                BannerSizeCallback(
                    this,
                    onBannerViewReady,
                    activity,
                ),
            )
        }

        // The container is kept for getState in loadBanner and removeView in unregister.
        this.loader = loader
        registered = true
    }

    override fun unregister() {
        // Each stored view is detached from the container, loses its listener and is destroyed
        // before the map is cleared.
        registered = false
        bannerViews.apply {
            forEach { (_, bannerView) ->
                loader?.removeView(bannerView)
                bannerView.setBannerListener(null)
                bannerView.destroy()
            }

            clear()
        }

        this.loader = null
    }

    override suspend fun loadBanner(
        id: ImpressionId,
        params: BannerMediatorParams,
    ): BannerMediatorResult {
        // Taken before any checks, so the impression's start time covers both the bid request and
        // the SDK load.
        val start = clock.now()
        // The checks run in order and the first failing one is returned. For example, an
        // initialized SDK with settings disabled yields Disabled. whether or not show has
        // registered.
        when {
            !sdk.isInitialized -> UnrecoverableErrorResult("Not initialized.")
            !sdk.adConfig.settings.isEnabled -> UnrecoverableErrorResult("Disabled.")
            !isReady() -> UnrecoverableErrorResult("Limited.")
            !registered -> UnrecoverableErrorResult("Not registered.")
            else -> null
        }?.run { return this }

        // With no container, or a null state from it, the load fails with a recoverable
        // ErrorResult rather than an unrecoverable one.
        val currentLoaderConfig = loader?.getState() ?: return ErrorResult("Not registered.")
        // pick the first banner view without a load in progress
        val (tag, bannerView) =
            loader
                ?.run {
                    // The insertion order of the map decides the pick. With views 1 and 2 and
                    // pendingLoads holding 1, view 2 is used. With both pending, or no views
                    // delivered yet, the result is No Loader.
                    bannerViews.entries.firstOrNull {
                        !pendingLoads.contains(it.key)
                    }?.also {
                        logFine { "Check banner view #${it.key}" }
                    }
                }?.toPair() ?: return ErrorResult("No Loader.")

        // Marked before suspending so that another concurrent loadBanner call picks a different
        // view. cleanupBanner removes the mark on failure or cancellation.
        pendingLoads.add(tag)

        // A null bid skips the report and the banner still loads. A non-null bid is reported for
        // the banner format with the slot id from the bid settings.
        val bid = configProvider.loadBid()
        if (bid != null) {
            sdk.reportLoadResult(
                IronSourceAds.AdFormat.BANNER,
                configProvider.getBidSettings().slotId,
                bid,
            )
        }

        return suspendCancellableCoroutine { cont ->
            val pending = AtomicBoolean(true)

            val listener =
                object : BannerListenerAdapter() {
                    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                        pending.set(false)
                        val type = AdType.BANNER
                        val end = clock.now()
                        // Revenue is multiplied by 1000 before it goes into the BidResult, e.g.
                        // 0.0025 becomes 2.5.
                        val revenue = adInfo.revenue * 1000
                        val instanceName = adInfo.instanceName
                        val creativeId = adInfo.creativeId
                        val instanceId = adInfo.instanceId
                        val name = adInfo.adNetwork
                        val adUnitId = adInfo.adUnitId
                        val bid = BidResult(revenue)
                        val data =
                            AdImpression(
                                type,
                                id,
                                start,
                                end,
                                bid,
                                adUnitId,
                                instanceId,
                                instanceName,
                                creativeId,
                                name,
                            )
                        val adContent =
                            LevelPlayBannerAd(
                                bannerView,
                                data,
                                BannerEventReporter(
                                    data.toImpressionInfo(),
                                    currentLoaderConfig,
                                    true,
                                    params,
                                    adComponents,
                                ),
                                BannerCleanupCallback(this@LevelPlayBannerMediator, tag),
                            )
                        // A continuation that is already resumed or cancelled is skipped, since
                        // resuming an already resumed one would throw.
                        if (cont.isActive) {
                            cont.resume(SuccessResult(adContent, null, null))
                        }

                        logFine { "banner #$tag pause" }
                        // Pausing happens even if the continuation was no longer active, so a
                        // successful load never leaves auto refresh running.
                        bannerView.pauseAutoRefresh()
                    }

                    override fun onAdLoadFailed(error: LevelPlayAdError) {
                        // Cleanup runs before resuming, so the tag is already free for the next
                        // loadBanner when the caller receives the error.
                        cleanupBanner(this@LevelPlayBannerMediator, pending, bannerView, tag)
                        val errorMessage = error.errorMessage

                        if (cont.isActive) {
                            cont.resume(ErrorResult(errorMessage))
                        }
                    }
                }

            // On cancellation the view's listener is removed and its tag released, unless
            // onAdLoaded has already run.
            cont.invokeOnCancellation {
                cleanupBanner(this@LevelPlayBannerMediator, pending, bannerView, tag)
            }

            with(bannerView) {
                // The listener is set before loadAd so that no callback from this load is missed.
                setBannerListener(listener)
                // auto refresh runs during the load and is paused once it succeeds
                logFine { "banner #$tag resume/load" }
                resumeAutoRefresh()
                loadAd()
            }
        }
    }

    companion object {
        /**
         * Does nothing once onAdLoaded has cleared pending. Otherwise it stops auto refresh,
         * detaches the listener and frees the tag so the view can be picked again.
         */
        fun cleanupBanner(
            ref: LevelPlayBannerMediator,
            pending: AtomicBoolean,
            bannerView: LevelPlayBannerAdView,
            tag: Int,
        ) {
            if (pending.get()) {
                ref.logFine { "cleanup banner #$tag" }
                bannerView.pauseAutoRefresh()
                bannerView.setBannerListener(null)
                ref.pendingLoads.remove(tag)
            }
        }
    }
}

/**
 * Both helpers are inline and take a lambda, so the message string is built only when AdsLog
 * reports that logging is enabled.
 */
internal inline fun LevelPlayBannerMediator.logFine(message: () -> String) = logTagged(Level.FINE, message)

internal inline fun LevelPlayBannerMediator.logWarning(message: () -> String) = logTagged(Level.WARNING, message)

// Writes the message with the manager's tag when logging is enabled.
internal inline fun logTagged(
    level: Level,
    message: () -> String,
) {
    val log = AdsLog.log
    if (log.isEnabled) {
        log.logger.log(level, "[LevelPlayBannerMediatorManager] " + message())
    }
}

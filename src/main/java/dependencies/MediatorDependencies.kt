package dependencies

import ads.applovin.config.BiddingConfig
import ads.applovin.config.MaxBannerMediatorConfig
import ads.banner.max.AmazonBannerLoader
import ads.banner.size.AdaptiveConfig
import ads.config.AdConfig
import ads.utils.ApplicationTracker
import adcomponents.AdComponents
import adunit.AdUnitController
import app.mirevel.RetryTimeoutFactory
import attemptlog.AttemptLogger
import maxsdk.CoroutineScopeProvider
import pricefloor.FloorPolicy

/**
 * What the MAX banner manager builds its loaders with: MAX ([sdk]), the banner's configs as they are now, the shared
 * parts ([common]), the Amazon bid loader ([adFormatSource]), the price ceiling ([revenueTracker]), the app's
 * foreground tracker ([auctionConfig]), the bidding attempt logger ([bannerMetrics]) and the retry timeouts of the
 * bidding steps.
 */
internal class MediatorDependencies(
    val sdk: CoroutineScopeProvider,
    val bannerMediatorConfig: () -> MaxBannerMediatorConfig,
    val bannerBiddingConfig: () -> BiddingConfig,
    val common: Common,
    val adFormatSource: AmazonBannerLoader,
    val revenueTracker: FloorPolicy,
    val auctionConfig: ApplicationTracker,
    val bannerMetrics: AttemptLogger,
    val retryTimeoutFactory: RetryTimeoutFactory
) {
    /** As the banner mediator proxy builds it: the configs and shared parts come from [adConfig]. */
    constructor(
        scope: CoroutineScopeProvider,
        amazonLoader: AmazonBannerLoader,
        adConfig: AdConfig,
        floorPolicy: FloorPolicy,
        timeoutRule: AttemptLogger,
        clock: ApplicationTracker,
        rewindPolicyFactory: RetryTimeoutFactory
    ) : this(
        scope, adConfig.bannerMediatorConfig, adConfig.bannerBiddingConfig, adConfig.common, amazonLoader, floorPolicy,
        clock, timeoutRule, rewindPolicyFactory
    )

    /** What the loaders report with ([settings]), the ad unit in use ([scheduler]) and the banner's size rules. */
    class Common(val settings: AdComponents, val scheduler: AdUnitController, val featureFlags: AdaptiveConfig)
}

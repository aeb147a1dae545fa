/*
 * Bundles the collaborators that BannerMediatorProxy hands to the delegate it builds: the Max path
 * takes scope, floorPolicy, timeoutRule, clock and attemptLimiter, the LevelPlay path takes
 * mediatorFactory, and both take logger and adConfig.
 */
package app.banner.mediator

import ads.config.AdConfig
import ads.utils.ApplicationTracker
import app.mirevel.RetryTimeoutFactory
import attemptlog.AttemptLogger as AttemptLogger2
import amazon.wrapper.AmazonWrapper as Logger2
import pricefloor.FloorPolicy
import maxsdk.CoroutineScopeProvider
import app.sdk.AdSdkState

internal class BannerMediatorDependencies(
    val adConfig: AdConfig,
    val scope: CoroutineScopeProvider,
    val mediatorFactory: AdSdkState,
    val logger: Logger2,
    val floorPolicy: FloorPolicy,
    val timeoutRule: AttemptLogger2,
    val clock: ApplicationTracker,
    val attemptLimiter: RetryTimeoutFactory
)

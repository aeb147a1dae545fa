/*
 * Bundles the banner mediator's inputs; the SDK state and the ad config are exposed under the
 * names sdk and services.
 */
package app.sdk.levelplay

import ads.config.AdConfig
import app.sdk.AdSdkState

/** What the LevelPlay banner mediator is built with: the SDK, its Amazon bid loader, the banner's configs and parts. */
internal class LevelPlayBannerDependencies(
    sdkState: AdSdkState,
    val config: LevelPlayBannerConfig,
    adConfig: AdConfig,
) {
    val sdk: AdSdkState = sdkState

    val services: AdConfig = adConfig
}

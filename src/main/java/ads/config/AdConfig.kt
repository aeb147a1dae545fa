/*
 * Bundles the banner mediators' config suppliers with the shared dependencies and feature flags;
 * settings calls its supplier on each read, so the mediators see the current config rather than
 * the one at construction.
 */
package ads.config

import ads.applovin.config.BiddingConfig
import ads.applovin.config.MaxBannerMediatorConfig
import app.features.AdFeatureFlags
import dependencies.MediatorDependencies

/**
 * The banner's configs as they are now and its shared parts, as the banner mediators are built with them: the
 * mediator's ad unit and switch ([settings]), the MAX bidding config, what loads report with ([common]) and the
 * feature flags.
 */
internal class AdConfig(
    val bannerMediatorConfig: () -> MaxBannerMediatorConfig,
    val bannerBiddingConfig: () -> BiddingConfig,
    val common: MediatorDependencies.Common,
    val featureFlags: AdFeatureFlags,
) {
    val settings: MaxBannerMediatorConfig get() = bannerMediatorConfig()

    val componentsFactory get() = common.settings
}

/*
 * Immutable LevelPlay mediation settings: the enabled flag, the app key, the ad-quality flag and
 * one mediator config for each ad format.
 */
package app.ads.ironsource

import networkconfig.MediatorConfig

internal data class LevelPlayConfigImpl(

    override val isEnabled: Boolean,

    override val appKey: String,

    override val adQualityEnabled: Boolean,

    override val bannerMediatorConfig: MediatorConfig,

    override val interMediatorConfig: MediatorConfig,

    override val rewardedMediatorConfig: MediatorConfig,
    ) : LevelPlayNetwork

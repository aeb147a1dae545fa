/*
 * Holds an immutable interstitial config with 17 values, where several properties narrow the
 * interface types to concrete ones.
 */
package app.interstitial

import app.config3.MediatorConfigImpl
import app.config3.PriceCeilingConfigImpl
import bidding.FirebaseFlags
import bidding.PreBidConfig

/**
 * equals, hashCode and copy cover every field. StaticCreativeFilter is a plain class, so two
 * configs holding distinct but identical filter instances compare unequal.
 */
internal data class InterstitialConfigImpl(
    override val isEnabled: Boolean,
    override val showWithoutConnection: Boolean,
    override val retryStrategy: List<Long>,
    override val placements: Set<String>,
    override val delay: Long,
    override val shouldWaitPostBid: Boolean,
    override val shouldWaitMediator: Boolean,
    override val gameDataConfig: CCProtectionEvent,
    override val lanviTecConfig: LanviTecConfig,
    override val userActionDelay: Int,
    override val preBidConfig: PreBidConfig,
    override val mediatorConfig: MediatorConfigImpl,
    override val postBidConfig: FirebaseFlags,
    override val threadCountLimit: Int?,
    override val priceCeiling: PriceCeilingConfigImpl,
    override val forceCloseConfig: StaticCreativeFilter,
    override val firstInitDelaySec: Int
) : InterstitialConfig

/*
 * Narrows the base eligibility check: a mediator qualifies only when the network check passes and
 * the given map has entries.
 */
package ads.mediation.config

import app.ads.mediation.BidType
import app.config.AdsConfigDto
import mediator.BidConfig
import mediator.MediatorConfig

abstract class NonEmptyMapConfig<out T : BidConfig> : MediatorConfigBase<T>() {

    override fun isEligible(
        bidType: BidType,
        adsConfig: AdsConfigDto?,
        mediatorConfig: MediatorConfig,
        map: Map<*, *>
    ): Boolean {
        // An empty map rejects every bid type.
        return super.isEligible(bidType, adsConfig, mediatorConfig, map)
                && map.isNotEmpty()
    }
}

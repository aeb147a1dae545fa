/*
 * Lists the fixed set of cache commands: a stateless Reset, a Clear that carries a config plus a
 * set of protected campaign strings, and a Cache for one campaign's info.
 */
package campaign.cache

import lanvitec.config.LanviTecConfig
import playable2.CacheableCampaignInfo

internal sealed interface CacheCommand {

    object Reset : CacheCommand

    data class Clear(
        val config: LanviTecConfig,
        val protectedCampaigns: Set<String>,
    ) : CacheCommand

    data class Cache(
        val campaignInfo: CacheableCampaignInfo,
    ) : CacheCommand
}

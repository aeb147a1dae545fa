/*
 * Works out which cached campaign ids may be deleted, and exposes the repository and error counts
 * that ClearCacheProcessContinuation uses to delete them. It starts from every cached id. It then
 * takes out ids that an enabled main, rewarded or interstitial config lists and that pass both
 * filters, and finally the caller's excluded ids.
 */
package lanvitec.cache.clear

import app.cache.state.CacheStateRepositoryImpl
import app.campaign.filter.CampaignFilter
import app.campaign.filter.CountLimitFilter
import app.campaign.filter.NotInstalledFilter
import app.core.SessionComponents as CacheErrorCount
import lanvitec.config.ConfigSettings
import lanvitec.config.LanviTecConfig
import playable2.CampaignInfo

internal class ClearCacheProcessor(
    notInstalledFilter: NotInstalledFilter,
    countLimitFilter: CountLimitFilter,
    internal val cacheStateRepository: CacheStateRepositoryImpl,
    internal val errorCounts: CacheErrorCount,
) {
    private val filters: Set<CampaignFilter> = setOf(notInstalledFilter, countLimitFilter)

    internal suspend fun getCampaignsToRemove(
        campaignSources: LanviTecConfig,
        excludedIds: Set<String>,
    ): Set<String> {
        val campaignsToRemove = cacheStateRepository.getCachedCampaigns().toMutableSet()
        // With nothing cached, the config checks are skipped and the empty set is returned.
        if (campaignsToRemove.isNotEmpty()) {
            // Exclude campaigns for all enabled placements
            campaignsToRemove.excludeMatchingCampaigns(campaignSources.mainConfig)
            campaignsToRemove.excludeMatchingCampaigns(campaignSources.rewardedConfig)
            campaignsToRemove.excludeMatchingCampaigns(campaignSources.interstitialConfig)

            // Exclude currently filled campaigns
            campaignsToRemove.removeAll(excludedIds)
        }
        return campaignsToRemove
    }

    private fun <Campaign : CampaignInfo> MutableSet<String>.excludeMatchingCampaigns(
        config: ConfigSettings<Campaign>,
    ) {
        // A disabled config protects none of its campaigns. Example: with {a, b, c} cached and an
        // enabled config listing a and b, where b fails a filter, only a is removed from the set,
        // so b and c stay removable.
        if (config.isEnabled) {
            val campaignsToExclude = config.campaigns.filter { campaign ->
                filters.all { it.matches(campaign) }
            }.map { it.id }
            removeAll(campaignsToExclude.toSet())
        }
    }
}

/*
 * Turns each config response into placement and cache settings and sends the result downstream.
 * Each placement's enabled flag defaults to false. Its campaigns come from that placement's
 * selector on ConfigMapper. The rewarded and interstitial placements also get a selection mode
 * derived from their chosen campaigns.
 */
package app.lanvitec.config

import cache.config.CacheConfig
import app.campaign.WeightedCampaignSelector
import dto.ConfigResponse
import kotlinx.coroutines.flow.FlowCollector
import mapping.ConfigMapper
import lanvitec.config.LanviTecConfig
import lanvitec.config.InterstitialPlacementConfig
import lanvitec.config.MainPlacementConfig
import lanvitec.config.RewardedPlacementConfig
import app.state.EnabledValue
import app.values.toBooleanWithDefault
import values.toIntOrDefault

internal class MappingCollector(
    private val downstream: FlowCollector<LanviTecConfig>,
    private val mapper: ConfigMapper
) : FlowCollector<ConfigResponse> {
    override suspend fun emit(value: ConfigResponse) {
        val cfg = value
        val mainSelector = ConfigMapper.mainSelector
        val main = MainPlacementConfig(
            toBooleanWithDefault(false, cfg.main?.enabled),
            mainSelector.selectCampaigns(cfg.main?.campaigns)
        )
        val rewardedSelector = ConfigMapper.rewardedSelector
        // The same selected list feeds both the selection mode and the config, so the mode always
        // matches the campaigns stored.
        val rCamps = rewardedSelector.selectCampaigns(cfg.rewarded?.campaigns)
        val rewarded = RewardedPlacementConfig(
            toBooleanWithDefault(false, cfg.rewarded?.enabled),
            WeightedCampaignSelector.selectionMode(rCamps),
            rCamps
        )
        val interSel = ConfigMapper.interstitialSelector
        val iCamps = interSel.selectCampaigns(cfg.interstitial?.campaigns)
        val inter = InterstitialPlacementConfig(
            toBooleanWithDefault(false, cfg.interstitial?.enabled),
            WeightedCampaignSelector.selectionMode(iCamps),
            iCamps
        )
        // Defaults of 5 and 0 are passed to toIntOrDefault for the two cache counts.
        val openSession = toIntOrDefault(cfg.openSession, 5)
        val cmOver = toIntOrDefault(cfg.cmOver, 0)
        // Each cache value is enabled only when its count is positive. For example, openSession 5
        // gives EnabledValue(true, 5), while 0 or a negative count gives enabled false with the
        // count kept.
        val cache = CacheConfig(
            EnabledValue(openSession > 0, openSession),
            EnabledValue(cmOver > 0, cmOver)
        )
        downstream.emit(LanviTecConfig(main, rewarded, inter, cache))
    }
}

/*
 * Keeps one held campaign between calls, under a lock. pick returns the held campaign while it is
 * still listed; otherwise it draws a new one by weight from the filtered list.
 */
package app.settings

import app.campaign.filter.CampaignFilter
import bratazo.LanviTecModule
import playable2.CampaignInfo
import kotlin.random.Random

/**
 * RANDOM mode of a placement: picks one campaign by weight among those passing [filters] and holds
 * it until [release] (the campaign was shown) or until it leaves the campaign list.
 */
internal class RandomCampaignPicker<CampaignType : CampaignInfo>(
    private val placement: String,
    private val filters: Set<CampaignFilter>,
) {
    private var held: CampaignType? = null

    @Synchronized
    fun pick(campaigns: List<CampaignType>): CampaignType? {
        held?.let { current -> campaigns.firstOrNull { it.id == current.id }?.let { return it } }
        val candidates = campaigns.filter { campaign -> filters.all { it.matches(campaign) } }
        val total = candidates.sumOf { it.weight ?: 0 }
        // Weights 2 and 3 give a total of 5; a point of 3 falls to 1 and then to -2, so the second
        // campaign wins.
        var point = if (total > 0) Random.nextInt(total) else 0
        // Null weights count as zero; when the total is zero, the first candidate wins.
        held = candidates.firstOrNull { point -= it.weight ?: 0; point < 0 } ?: candidates.firstOrNull()
        LanviTecModule.fine { "$placement Random pick: ${held?.id}" }
        return held
    }

    @Synchronized
    fun release() {
        held = null
    }
}

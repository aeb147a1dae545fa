/*
 * Filters a campaign list. Entries the source rejects are dropped, and repeats of an id keep only
 * the first. If any valid entry has a weight, only entries with positive weights remain.
 */
package app.campaign

import playable2.CampaignInfo
import provider.CampaignSource
import lanvitec.config.ConfigSettings.SelectionMode

abstract class WeightedCampaignSelector<CampaignType : CampaignInfo>(
    private val source: CampaignSource<CampaignType>
) {

    companion object {
        /**
         * Any non-null weight, even zero, gives RANDOM; an empty list gives CONSECUTIVE.
         */
        fun selectionMode(list: ArrayList<out CampaignInfo>): SelectionMode =
            when {
                list.any { it.weight != null } -> {
                    SelectionMode.RANDOM
                }
                else -> {
                    SelectionMode.CONSECUTIVE
                }
            }
    }

    fun selectCampaigns(campaigns: List<CampaignType>?): ArrayList<CampaignType> {
        // Once any campaign carries a weight, only positively weighted campaigns are kept
        var isRandom = false
        // isRandom is set by any valid entry with a weight, even a repeat later dropped by id. The
        // flag is final once toList runs.
        val uniqueCampaigns = campaigns
            ?.asSequence()
            ?.filter { source.isValid(it) }
            ?.onEach { if (it.weight != null) isRandom = true }
            ?.distinctBy { it.id }
            ?.toList()

        val list = ArrayList<CampaignType>()
        uniqueCampaigns.orEmpty().forEach {
            // Weights [null, 0, 3] keep only the 3; [null, null] keeps both.
            if (!isRandom || (it.weight?.let { value -> value > 0 } == true)) {
                list.add(it)
            }
        }

        return list
    }
}

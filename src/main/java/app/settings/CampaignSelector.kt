package app.settings

import lanvitec.event.AdEventTracker
import app.campaign.filter.CampaignEnabledFilter
import app.campaign.filter.CampaignFilter
import app.campaign.filter.ImpressionCapFilter
import app.campaign.filter.NotInstalledFilter
import lanvitec.config.ConfigSettings
import bratazo.LanviTecModule
import playable2.CacheableCampaignInfo
import playable2.CampaignInfo
import java.util.TreeMap
import java.util.logging.Level

/**
 * Selects campaigns to show or cache for a single ad placement.
 *
 * Two selection modes, driven by [CampaignTypeConfig] on the placement config:
 * - [SEQUENCE] — fixed order, based on the stored impressions map.
 * - [RANDOM] — a campaign held by [RandomCampaignPicker] until it is shown.
 */
internal abstract class CampaignSelector<CampaignType : CampaignInfo>(
    protected val storage: AdEventTracker,
    protected val placement: String,
    notInstalledFilter: NotInstalledFilter,
    protected val conditions: CampaignEnabledFilter,
    countLimitFilter: ImpressionCapFilter
) : CampaignShowCheck<CampaignType> {

    /** Holds the campaign picked in RANDOM mode. */
    private val randomPicker by lazy { RandomCampaignPicker<CampaignType>(placement, filters) }

    /** Filters a campaign must pass in SEQUENCE mode. */
    protected val filters: Set<CampaignFilter> = setOf(
        countLimitFilter,
        notInstalledFilter,
    )

    /**
     * Returns `true` if a campaign selection would currently succeed (placement enabled,
     * list non-empty, and a campaign passes all conditions). Does not mark anything shown.
     */
    override fun hasCampaignToShow(session: Int): Boolean {
        return when (val state = resolveShowState()) {
            is SelectResult.Failure -> {
                LanviTecModule.module.log(Level.FINE, "$placement hasCampaignToShow. Select failed: ${state.reason}")
                false
            }
            is SelectResult.Success -> {
                LanviTecModule.module.log(Level.FINE, "$placement hasCampaignToShow: ${state.campaign.id}")
                true
            }
        }
    }

    /**
     * Builds the impressions map for [config]: campaigns without a stored value get -1,
     * stored campaigns that are no longer configured or fail a filter are dropped.
     */
    fun buildPriorityMap(config: ConfigSettings<CampaignType>): TreeMap<String, Int> {
        // Copies stored counts into a sorted map so the caller's map is never changed while
        // entries are added or removed.
        val priorityMap = TreeMap<String, Int>(getImpressions())
        config.campaigns.forEach { campaign ->
            if (!priorityMap.containsKey(campaign.id)) {
                // -1 marks a configured campaign that has never been shown; SEQUENCE picks these
                // before any shown one.
                priorityMap[campaign.id] = -1
            }
        }

        val iterator = priorityMap.iterator()
        while (iterator.hasNext()) {
            val account = iterator.next().key
            val campaign = config.campaigns.firstOrNull { it.id == account }
            // Drops stored ids no longer in the config and campaigns failing a filter, so they can
            // neither be picked nor block the reset below.
            if (campaign == null || (filters.isNotEmpty() && !filters.all { it.matches(campaign) })) {
                iterator.remove()
            }
        }

        // Any 0 or -1 left means some campaign is still unshown this round, so counts stay as they
        // are.
        if (priorityMap.values.any { it != 1 }) {
            return priorityMap
        }

        // If all counts are equal to 1, reset it to 0 and choose the 1st campaign again
        priorityMap.keys.forEach {
            priorityMap[it] = 0
        }
        return priorityMap
    }

    /**
     * Selects a campaign to cache.
     *
     * @return Campaign to cache, or null if no matches.
     */
    fun selectCampaignToCache(session: Int): CacheableCampaignInfo? {
        val config = getCampaigns()
        LanviTecModule.module.log(Level.INFO, "$placement Select campaign to cache started: session=$session")

        if (!config.isEnabled) {
            LanviTecModule.module.log(Level.INFO, "$placement Select failed: placement disabled")
            return null
        }

        if (!config.hasCampaigns()) {
            LanviTecModule.module.log(Level.INFO, "$placement Select failed: empty campaign list")
            return null
        }

        // A picked campaign that is not cacheable yields null, the same as no match. Unlike
        // showing, conditions are not checked here.
        val campaign = pickCampaign(config) as? CacheableCampaignInfo

        if (campaign == null) {
            LanviTecModule.module.log(Level.INFO, "$placement Select failed: no campaign satisfies current conditions")
        } else {
            LanviTecModule.module.log(Level.INFO, "$placement Select finished with campaign: ${campaign.id}")
        }
        return campaign
    }

    /**
     * Selects a campaign to show for this session.
     *
     * @return Campaign to show, or null if no matches.
     */
    fun selectCampaignToShow(session: Int): CampaignType? {
        LanviTecModule.module.log(Level.INFO, "$placement Select campaign to show started: session=$session")

        when (val state = resolveShowState()) {
            is SelectResult.Failure -> {
                LanviTecModule.module.log(Level.INFO, "$placement Select failed: ${state.reason}")
                return null
            }
            is SelectResult.Success -> {
                LanviTecModule.module.log(Level.INFO, "$placement Select finished with campaign: ${state.campaign.id}")
                return state.campaign
            }
        }
    }

    /**
     * Resolves the campaign to show for the current config. Used by [hasCampaignToShow]
     * and [selectCampaignToShow].
     */
    private fun resolveShowState(): SelectResult<CampaignType> {
        val config = getCampaigns()

        if (!config.isEnabled) {
            return SelectResult.Failure("placement disabled")
        }

        if (!config.hasCampaigns()) {
            return SelectResult.Failure("empty campaign list")
        }

        // The picked campaign must also pass conditions; the next candidate is never tried if it
        // fails.
        val campaign = pickCampaign(config)?.takeIf { conditions.matches(it) }

        return campaign?.let { SelectResult.Success(it) }
            ?: SelectResult.Failure("no campaign satisfies current conditions")
    }

    /**
     * Picks a campaign for [config]: SEQUENCE walks the impressions map; RANDOM consults
     * [randomPicker].
     */
    private fun pickCampaign(config: ConfigSettings<CampaignType>): CampaignType? {
        return when (config.selectionMode) {
            ConfigSettings.SelectionMode.CONSECUTIVE -> {
                val priorityCount = buildPriorityMap(config)
                // Never-shown campaigns (-1) go first; once none remain, 0 entries from a reset
                // are picked. E.g. {a:1,b:-1} picks b; {a:0,b:0} picks a, the first in config
                // order.
                val targetIndex = if (priorityCount.containsValue(-1)) -1 else 0
                config.campaigns.firstOrNull { priorityCount[it.id] == targetIndex }
            }

            ConfigSettings.SelectionMode.RANDOM -> {
                // RANDOM keeps the same held campaign until markCampaignShown releases it.
                randomPicker.pick(config.campaigns)
            }
        }
    }

    /**
     * Updates the stored impressions map in SEQUENCE mode; releases the held random
     * selection in RANDOM mode.
     */
    fun markCampaignShown(campaign: CampaignType, session: Int) {
        // The mode is read again at mark time, so a config switch between select and mark applies
        // the new mode.
        when (getCampaigns().selectionMode) {
            ConfigSettings.SelectionMode.CONSECUTIVE -> {
                val priorityCount = buildPriorityMap(getCampaigns())
                // Rebuilds the map before saving, so stale ids are dropped from storage and a full
                // round is reset before this campaign is set to 1.
                priorityCount[campaign.id] = 1
                saveImpressions(priorityCount)
            }

            ConfigSettings.SelectionMode.RANDOM -> {
                randomPicker.release()
            }
        }
    }

    /** Persists the impressions [map]. */
    protected abstract fun saveImpressions(map: Map<String, Int>)

    /** Returns current impression counts for the placement. */
    protected abstract fun getImpressions(): Map<String, Int>

    /** Returns the placement's config. */
    protected abstract fun getCampaigns(): ConfigSettings<CampaignType>

}

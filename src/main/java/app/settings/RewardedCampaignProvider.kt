/*
 * Keeps the rewarded placement's campaign config and per-campaign impression counts for the shared
 * selector base. The base reads campaigns through getCampaigns and counts through getImpressions,
 * then writes counts back through saveImpressions. The counts are kept as one JSON object under a
 * preferences key of their own.
 */
package app.settings

import app.campaign.filter.CampaignEnabledFilter
import app.campaign.filter.ImpressionCapFilter
import app.campaign.filter.NotInstalledFilter
import com.google.gson.reflect.TypeToken
import lanvitec.config.ConfigSettings
import lanvitec.event.AdEventTracker
import playable2.RewardedCampaignInfo
import java.util.TreeMap

/**
 * The rewarded placement's selector: as the interstitial one, with its own stored impressions.
 */
internal class RewardedCampaignProvider(
    storage: AdEventTracker,
    placement: String,
    notInstalledFilter: NotInstalledFilter,
    ctx: CampaignEnabledFilter,
    countLimitFilter: ImpressionCapFilter
) : CampaignSelector<RewardedCampaignInfo>(storage, placement, notInstalledFilter, ctx, countLimitFilter) {

    /**
     * Must be assigned before the first getCampaigns call, because reading a lateinit property
     * earlier throws.
     */
    lateinit var config: ConfigSettings<RewardedCampaignInfo>

    override fun getImpressions(): Map<String, Int> {
        val impressions = storage.sharedPreferences.getString("campaign_rewarded_impressions", "")
        val typeToken = object : TypeToken<MutableMap<String?, Int?>?>() {}.type
        // A missing key, or stored JSON that parses to null, gives an empty TreeMap instead of
        // null.
        return storage.gson.fromJson<MutableMap<String, Int>?>(impressions, typeToken) ?: TreeMap()
    }

    override fun getCampaigns(): ConfigSettings<RewardedCampaignInfo> = config

    override fun saveImpressions(map: Map<String, Int>) {
        storage.sharedPreferences.edit().putString("campaign_rewarded_impressions", storage.gson.toJson(map)).apply()
    }
}

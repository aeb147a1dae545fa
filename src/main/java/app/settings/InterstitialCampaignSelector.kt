/*
 * Supplies the interstitial placement's data to CampaignSelector. Impressions are stored as a JSON
 * map in shared preferences under one key. The config comes from the config property, which must
 * be assigned before any selection call.
 */
package app.settings

import lanvitec.event.AdEventTracker
import app.campaign.filter.CampaignEnabledFilter
import app.campaign.filter.ImpressionCapFilter
import app.campaign.filter.NotInstalledFilter
import com.google.gson.reflect.TypeToken
import lanvitec.config.ConfigSettings
import playable2.InterstitialCampaignInfo
import java.util.TreeMap

internal class InterstitialCampaignSelector(
    storage: AdEventTracker,
    placement: String,
    notInstalledFilter: NotInstalledFilter,
    ctx: CampaignEnabledFilter,
    countLimitFilter: ImpressionCapFilter
) : CampaignSelector<InterstitialCampaignInfo>(
    storage,
    placement,
    notInstalledFilter,
    ctx,
    countLimitFilter
) {

    /**
     * When the key is absent, the default empty string makes Gson return null, so an empty TreeMap
     * is returned instead.
     */
    override fun getImpressions(): Map<String, Int> {
        val impressions = requireNotNull(
            storage.sharedPreferences
                .getString("campaign_interstitial_impressions", "")
        )
        val typeToken = object : TypeToken<MutableMap<String?, Int?>?>() {}.type
        return storage.gson.fromJson<MutableMap<String, Int>?>(impressions, typeToken)
            ?: TreeMap()
    }

    override fun getCampaigns(): ConfigSettings<InterstitialCampaignInfo> {
        return config
    }

    /**
     * Overwrites the stored map with the whole new map as JSON, and apply() writes it
     * asynchronously.
     */
    override fun saveImpressions(map: Map<String, Int>) {
        with(storage.sharedPreferences.edit()) {
            putString("campaign_interstitial_impressions", storage.gson.toJson(map))
            apply()
        }
    }

    /**
     * Accessing this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var config: ConfigSettings<InterstitialCampaignInfo>

}

/*
 * Selects campaigns for the main placement from currentConfig. Per-campaign impression counts are
 * stored as JSON in the tracker's preferences, and the last used session slot is stored in the
 * config source's preferences. The base selector reads campaigns through getCampaigns and counts
 * through getImpressions, then writes counts back through saveImpressions.
 */
package app.settings

import app.campaign.filter.CampaignEnabledFilter
import app.campaign.filter.CountLimitFilter
import app.campaign.filter.ImpressionCapFilter
import app.campaign.filter.NotInstalledFilter
import app.config.flow.ConfigFlowSource
import app.session.SessionTracker
import com.google.gson.reflect.TypeToken
import lanvitec.config.ConfigSettings
import lanvitec.config.MainPlacementConfig
import lanvitec.event.AdEventTracker
import playable2.IntervalCampaignInfo
import java.util.TreeMap

/**
 * The main (session-slot) placement's selector. [lastSlot] is the session slot of the last main show.
 */
internal class SettingsManager(
    private val sessionTracker: SessionTracker,
    notInstalledFilter: NotInstalledFilter,
    campaignEnabledFilter: CampaignEnabledFilter,
    impressionCapFilter: ImpressionCapFilter,
    countLimitFilter: CountLimitFilter,
    private val settings: ConfigFlowSource,
    storage: AdEventTracker,
) : CampaignSelector<IntervalCampaignInfo>(storage, "[MainProvider]", notInstalledFilter, campaignEnabledFilter, impressionCapFilter) {

    /**
     * Starts as a config built from false and an empty list; replacing it changes what the next
     * getCampaigns call returns.
     */
    var currentConfig: MainPlacementConfig = MainPlacementConfig(false, emptyList())

    /**
     * Every access goes straight to preferences, and the getter gives 0 when nothing was stored.
     * The setter writes with apply, so the disk write finishes after it returns.
     */
    var lastSlot: Int
        get() = settings.preferences.getInt("main_last_slot", 0)
        set(value) = settings.preferences.edit().putInt("main_last_slot", value).apply()

    override fun getImpressions(): Map<String, Int> {
        val impressions = storage.sharedPreferences.getString("campaign_main_impressions", "")
        val typeToken = object : TypeToken<MutableMap<String?, Int?>?>() {}.type
        // A missing key, or JSON that parses to null, gives an empty TreeMap.
        return storage.gson.fromJson<MutableMap<String, Int>?>(impressions, typeToken) ?: TreeMap()
    }

    override fun getCampaigns(): ConfigSettings<IntervalCampaignInfo> = currentConfig

    override fun saveImpressions(map: Map<String, Int>) {
        storage.sharedPreferences.edit().putString("campaign_main_impressions", storage.gson.toJson(map)).apply()
    }
}

/*
 * Turns the served cross-promo JSON into a ConfigResponse with main, rewarded and interstitial
 * placements plus two optional numbers. Parsing is lenient: missing or wrongly typed fields become
 * null, zero or empty rather than errors. The three selectors share one validity rule for
 * campaigns, which source builds.
 */
package mapping

import ads.lanvitec.AdType
import app.campaign.AdCampaignSelector
import app.campaign.GenericCampaignSelector
import app.campaign.ProviderCampaignSelector
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import dto.ConfigResponse
import playable2.CampaignInfo
import playable2.InterstitialPlayableCampaignInfo
import playable2.MainPlayableCampaignInfo
import playable2.PlayableCampaignInfoImpl
import playable2.RewardedPlayableCampaignInfo
import promo.CrossPromoConfig
import provider.CampaignSource

/**
 * Reads the served cross-promo config into placements and campaigns, and holds the selectors that
 * keep each placement's valid campaigns.
 */
internal object ConfigMapper {

    /** A campaign needs an id, its app's package and something to show. */
    private fun <T : CampaignInfo> source() = CampaignSource<T> {
        // A campaign passes when its id and package are non-blank. A PlayableCampaignInfoImpl also
        // needs a non-blank campaign url; other campaign types skip that check.
        it.id.isNotBlank() && it.appPackageName.isNotBlank() &&
            (it !is PlayableCampaignInfoImpl || it.campaignUrl.isNotBlank())
    }

    val mainSelector = AdCampaignSelector(source())
    val rewardedSelector = GenericCampaignSelector(source())
    val interstitialSelector = ProviderCampaignSelector(source())

    /**
     * Only the main placement reads the scheduling fields; start, interval and count default to 0
     * when absent or unreadable.
     */
    fun map(config: CrossPromoConfig): ConfigResponse {
        val json = config.json
        return ConfigResponse(
            main = placement(json, "main", AdType.MAIN) { c, p ->
                MainPlayableCampaignInfo(int(c, "start"), int(c, "interval"), int(c, "count"), p)
            },
            rewarded = placement(json, "rewarded", AdType.REWARDED) { _, p -> RewardedPlayableCampaignInfo(p) },
            interstitial = placement(json, "interstitial", AdType.INTERSTITIAL) { _, p -> InterstitialPlayableCampaignInfo(p) },
            openSession = intOrNull(json, "open_session"),
            cmOver = intOrNull(json, "cm_over"),
        )
    }

    private fun <T> placement(
        json: JsonObject,
        name: String,
        type: AdType,
        wrap: (JsonObject, PlayableCampaignInfoImpl) -> T,
    ): ConfigResponse.Placement<T>? {
        // A missing or non-object placement yields null, so the response has no such placement
        // rather than an empty one.
        val placement = json.get(name)?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
        // Array entries that are not objects are dropped. A missing or non-array campaigns field
        // gives null campaigns, not an empty list.
        val campaigns = placement.get("campaigns")?.takeIf { it.isJsonArray }?.asJsonArray
            ?.filter { it.isJsonObject }
            ?.map { it.asJsonObject }
            ?.map { wrap(it, playable(it, type)) }
        // enabled goes through intOrNull, so true becomes 1, false becomes 0 and absence becomes
        // null.
        return ConfigResponse.Placement(intOrNull(placement, "enabled"), campaigns)
    }

    /**
     * Every string field defaults to empty when missing, which lets the source rule reject
     * campaigns with no id. Template params keep only primitive values, turned into strings, so
     * {"n": 3} becomes n to "3".
     */
    private fun playable(c: JsonObject, type: AdType) = PlayableCampaignInfoImpl(
        id = string(c, "id"),
        weight = intOrNull(c, "weight"),
        appPackageName = string(c, "app"),
        clickUrl = string(c, "click_url"),
        impressionUrl = string(c, "impression_url"),
        type = type,
        campaignUrl = string(c, "campaign_url"),
        templateParams = c.get("template_params")?.takeIf { it.isJsonObject }?.asJsonObject
            ?.entrySet()?.filter { it.value.isJsonPrimitive }?.associate { it.key to it.value.asString }
            .orEmpty(),
        commonCacheUrls = strings(c, "common"),
        landscapeCacheUrls = strings(c, "landscape"),
        portraitCacheUrls = strings(c, "portrait"),
    )

    /**
     * Accepts booleans as 1 or 0, numbers truncated by asInt, and numeric strings. For example,
     * "7" gives 7, "x" gives null and 2.9 gives 2.
     */
    private fun intOrNull(json: JsonObject, key: String): Int? =
        json.get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let { value ->
            when {
                value.isBoolean -> if (value.asBoolean) 1 else 0
                value.isNumber -> value.asInt
                else -> value.asString.toIntOrNull()
            }
        }

    /**
     * Any primitive is read as text, so the number 5 becomes "5"; missing, null or non-primitive
     * values become empty.
     */
    private fun string(json: JsonObject, key: String): String =
        json.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun int(json: JsonObject, key: String): Int = intOrNull(json, key) ?: 0

    /**
     * Non-primitive entries in the array are skipped, and a missing array gives an empty list.
     */
    private fun strings(json: JsonObject, key: String): List<String> =
        json.get(key)?.takeIf { it.isJsonArray }?.asJsonArray
            ?.filter(JsonElement::isJsonPrimitive)?.map { it.asString }.orEmpty()
}

/*
 * Extends the campaign entry with a playable URL, free-form template parameters and resource
 * lists.
 */
package meltezo

import com.google.gson.annotations.SerializedName

internal class PlayableCampaignDto : CampaignDto() {

    @SerializedName("campaign_url")
    var campaignUrl: String? = null
        private set

    /**
     * Values keep whatever generic types Gson picks for untyped JSON.
     */
    @SerializedName("template_params")
    var templateParams: Map<String, Any?>? = null
        private set

    @SerializedName("resources")
    var resources: PlayableResourcesDto? = null
        private set

    /**
     * Prints only inherited identifying fields, leaving out URL, parameters and resources.
     */
    override fun toString(): String {
        return "PlayableCampaignDto{" +
               "type=$promoType, " +
               "id=$promoId, " +
               "weight=$weight" +
               "}"
    }
}

/*
 * Holds one campaign entry as Gson maps it from JSON keys. Every field is nullable and has a
 * private setter, so outside code can only read the values, and the class is open so a playable
 * subtype can add fields.
 */
package meltezo

import com.google.gson.annotations.SerializedName

/**
 * equals is not overridden, so two instances are equal only when they are the same object, which
 * also decides how placement campaign lists compare.
 */
internal open class CampaignDto() {
    @SerializedName("promo_type")
    var promoType: String? = null
        private set

    @SerializedName("promo_id")
    var promoId: String? = null
        private set

    @SerializedName("weight")
    var weight: Int? = null
        private set

    @SerializedName("s_start")
    var start: Int? = null
        private set

    @SerializedName("s_interval")
    var interval: Int? = null
        private set

    @SerializedName("s_count")
    var count: Int? = null
        private set

    @SerializedName("app_package_name")
    var appPackageName: String? = null
        private set

    @SerializedName("click_url")
    var clickUrl: String? = null
        private set

    @SerializedName("impression_url")
    var impressionUrl: String? = null
        private set


}

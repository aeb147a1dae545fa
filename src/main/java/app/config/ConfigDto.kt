/*
 * Gson model of the remote config. Each top-level key maps to a nullable section that defaults to
 * null, so a missing key leaves its section null. The game's external part and the A/B tests use
 * their own deserializers, and product triggers use the nested adapter. The raw JSON is attached
 * afterwards through a transient field that Gson skips.
 */
package app.config

import abtest.AbTestConfig
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.lorrafen.abtest.config.AbTestConfigDeserializerV1
import com.lorrafen.config.unity.ExternalConfigDeserializerV2

/**
 * The remote config as served; every section is nullable, so a missing section reads as null.
 */
data class ConfigDto(
    /** The game's own part of the config, kept as a JSON string. */
    @SerializedName("external") @JsonAdapter(ExternalConfigDeserializerV2::class) val config: String? = null,
    @SerializedName("config_id") val configIdConfig: ConfigIdConfigDto? = null,
    @SerializedName("ad_attribution") val adAttribution: AdAttributionDto? = null,
    @SerializedName("ab_tests") @JsonAdapter(AbTestConfigDeserializerV1::class) val abTestConfig: AbTestConfig? = null,
    @SerializedName("session_relay") val sessionRelay: SessionRelayDto? = null,
    @SerializedName("analytics") val analytics: AnalyticsConfigDto? = null,
    @SerializedName("ads") val ads: AdsDto? = null,
    @SerializedName("triggers_config") val triggersConfig: TriggersConfigDto? = null,
    @SerializedName("app_update") val appUpdate: AppUpdateConfigDto? = null,
) {
    /** The whole config as it was served (set by ConfigStore.parse), for modules that read their own sections. */
    @Transient var json: JsonElement? = null

    /** The config-update triggers: whether they are on, the thresholds per trigger and per product metric. */
    data class TriggersConfigDto(
        @SerializedName("enabled") val enabled: Int? = null,
        @SerializedName("triggers") val triggers: TriggersDto? = null,
    )

    /**
     * settings hold fixed named thresholds, while product is a free map from metric name to
     * thresholds of mixed type.
     */
    data class TriggersDto(
        @SerializedName("settings") val settings: TriggerSettingsDto? = null,
        @SerializedName("product") @JsonAdapter(ProductTriggersAdapter::class)
        val productTriggers: Map<String, List<Any>>? = null,
    )

    /**
     * Product thresholds keep the type the server wrote: whole numbers are Int, other numbers
     * Double, the rest String, as the product metrics' triggers compare them.
     */
    class ProductTriggersAdapter : com.google.gson.JsonDeserializer<Map<String, List<Any>>> {
        /**
         * Expects an object whose values are all arrays of primitives; a nested object or array
         * inside a list makes asJsonPrimitive throw.
         */
        override fun deserialize(
            json: com.google.gson.JsonElement,
            typeOfT: java.lang.reflect.Type,
            context: com.google.gson.JsonDeserializationContext,
        ): Map<String, List<Any>> = json.asJsonObject.entrySet().associate { (key, values) ->
            key to values.asJsonArray.map { value ->
                val primitive = value.asJsonPrimitive
                when {
                    // Strings stay text, even numeric-looking ones such as "5".
                    !primitive.isNumber -> primitive.asString
                    // A decimal point or exponent marks a Double: 1.0 and 1e3 become Double, while
                    // 3 stays Int.
                    primitive.asString.any { it == '.' || it == 'e' || it == 'E' } -> primitive.asDouble
                    else -> primitive.asInt
                }
            }
        }
    }

    /**
     * Field names mirror the server's keys, and each value is a list that is null when its key is
     * absent, so readers must tell null from empty.
     */
    data class TriggerSettingsDto(
        @SerializedName("interstitial_impression") val interstitialImpression: List<Int>? = null,
        @SerializedName("interstitial_impression_ns") val interstitialImpressionNs: List<Int>? = null,
        @SerializedName("interstitial_impression_all") val interstitialImpressionAll: List<Int>? = null,
        @SerializedName("interstitial_nofill") val interstitialNoFill: List<Int>? = null,
        @SerializedName("interstitial_nofill_ns") val interstitialNoFillNs: List<Int>? = null,
        @SerializedName("interstitial_nofill_all") val interstitialNoFillAll: List<Int>? = null,
        @SerializedName("interstitial_cache_count_ns") val interstitialCacheCountNs: List<Int>? = null,
        @SerializedName("day") val day: List<Int>? = null,
        @SerializedName("attribution_by") val attributionBy: List<String>? = null,
        @SerializedName("app_time_sec") val appTimeSec: List<Int>? = null,
        @SerializedName("session_time_ns") val sessionTimeNs: List<Int>? = null,
    )

    data class AdsDto(@SerializedName("interstitial") val interstitial: InterstitialDto? = null)

    /**
     * The server sends this flag as an integer, so it is read as Int, not Boolean.
     */
    data class InterstitialDto(@SerializedName("inter_ml_enabled") val mlEnabled: Int? = null)

    /**
     * The timeout in seconds as sent; convert it before using it as milliseconds.
     */
    data class SessionRelayDto(@SerializedName("timeout_seconds") val timeoutSeconds: Int? = null)

    /**
     * The id is one level down, under config_id.id.
     */
    data class ConfigIdConfigDto(@SerializedName("id") val configId: String? = null)

    /**
     * The server's cross_promo key is read into the field lanviTec.
     */
    data class AdAttributionDto(@SerializedName("cross_promo") val lanviTec: LanviTecDto? = null)

    /**
     * Per-format values as integers; each is null when the server leaves that format out.
     */
    data class LanviTecDto(
        @SerializedName("banner") val banner: Int? = null,
        @SerializedName("interstitial") val interstitial: Int? = null,
    )
}

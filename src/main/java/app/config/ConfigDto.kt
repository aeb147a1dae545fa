package app.config

import abtest.AbTestConfig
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
    @SerializedName("app_update") val appUpdate: AppUpdateConfigDto? = null,
) {
    data class AdsDto(@SerializedName("interstitial") val interstitial: InterstitialDto? = null)

    data class InterstitialDto(@SerializedName("inter_ml_enabled") val mlEnabled: Int? = null)

    data class SessionRelayDto(@SerializedName("timeout_seconds") val timeoutSeconds: Int? = null)

    data class ConfigIdConfigDto(@SerializedName("id") val configId: String? = null)

    data class AdAttributionDto(@SerializedName("cross_promo") val lanviTec: LanviTecDto? = null)

    data class LanviTecDto(
        @SerializedName("banner") val banner: Int? = null,
        @SerializedName("interstitial") val interstitial: Int? = null,
    )
}

/*
 * Models the ads section of a JSON configuration, grouping banner, interstitial, rewarded,
 * network, promotion, analytics, testing, safety and attribution settings into nested DTOs.
 */
package app.config

import os.SerializedName

/**
 * Each property defaults to null, so absent keys still parse; flags arrive as Int, not Boolean.
 */
data class AdsConfigDto(
    @SerializedName("enabled") val isEnabled: Int? = null,
    @SerializedName("banner") val bannerConfig: BannerConfigDto? = null,
    @SerializedName("interstitial") val interstitialConfig: InterstitialConfigDto? = null,
    @SerializedName("rewarded") val rewardedConfig: RewardedConfigDto? = null,
    @SerializedName("networks") val networksConfig: NetworksConfigDto? = null,
    @SerializedName("cross_promo") val lanviTecAdsConfig: LanviTecConfigDto? = null,
    @SerializedName("analytics_events") val analyticsConfig: AnalyticsEventsConfigDto? = null,
    @SerializedName("testing") val testingConfig: TestingConfigDto? = null,
    @SerializedName("safety") val safetyConfig: SafetyConfigDto? = null,
    @SerializedName("ad_attribution") val adAttribution: AdAttributionConfigDto? = null
)

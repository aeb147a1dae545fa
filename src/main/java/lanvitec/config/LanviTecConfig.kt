/*
 * Groups main, rewarded and interstitial placement settings with cache thresholds into one
 * configuration.
 */
package lanvitec.config

import cache.config.CacheConfig

data class LanviTecConfig(
    val mainConfig: MainPlacementConfig,
    val rewardedConfig: RewardedPlacementConfig,
    val interstitialConfig: InterstitialPlacementConfig,
    val cacheConfig: CacheConfig
)

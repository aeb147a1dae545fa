/*
 * Holds the current configuration as a state flow. It starts from a default where every placement
 * is disabled with no campaigns and both cache values are off at zero. Creating the store launches
 * a load that replaces the value as configurations arrive, so readers should collect state rather
 * than read it once.
 */
package app.lanvitec.config

import cache.config.CacheConfig
import config.ConfigApi as ConfigProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import mapping.ConfigMapper
import lanvitec.config.LanviTecConfig
import lanvitec.config.InterstitialPlacementConfig
import lanvitec.config.MainPlacementConfig
import lanvitec.config.PlacementDefaults
import lanvitec.config.RewardedPlacementConfig
import lanvitec.runner.CoroutineScopes
import app.state.EnabledValue

internal class ConfigStore(
    configManager: ConfigProvider
) {
    val mutableState = MutableStateFlow(
        LanviTecConfig(
            MainPlacementConfig(
                false,
                emptyList()
            ),
            RewardedPlacementConfig(
                false,
                PlacementDefaults.defaultSelectionMode,
                emptyList()
            ),
            InterstitialPlacementConfig(
                false,
                PlacementDefaults.defaultSelectionMode,
                emptyList()
            ),
            CacheConfig(
                EnabledValue(false, 0),
                EnabledValue(false, 0)
            )
        )
    )

    val state = mutableState.asStateFlow()

    /**
     * Launched during construction, so state may still hold the defaults when first read. The
     * store passes itself so the load can write its flow.
     */
    init {
        CoroutineScopes.computeScope.launch {
            ConfigLoadCoroutine(configManager, ConfigMapper, this@ConfigStore).run()
        }
    }
}

package app.config3

import com.lorrafen.ads.NetworkCapabilities2
import ads.config2.MultiPlacementConfig as AdLoadCycleController

interface MediatorConfig {

    val isEnabled: Boolean
    val mediatorAdNetwork: NetworkCapabilities2
    val isMediatorReuse: Boolean
    val timeoutMillis: Long
    val isTimeoutEnabled: Boolean
    val customFloorsConfig: FloorConfig
    val stepPercent: Double
    /**
     * Defaults to AdLoadCycleController.EMPTY (no placements), so implementations that do not override it all
     * report that value.
     */
    val multiPlacementConfig: AdLoadCycleController get() = AdLoadCycleController.EMPTY
}

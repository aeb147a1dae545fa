/*
 * Holds the general mediator configuration, with all eight MediatorConfig properties set through
 * the constructor. Equality, hashing and toString cover every one of them, including
 * multiPlacementConfig, which the banner variant leaves at its default.
 */
package app.config3

import com.lorrafen.ads.NetworkCapabilities2
import ads.config2.MultiPlacementConfig as AdLoadCycleController

class MediatorConfigImpl



/**
 * Internal, so only code in the same module can build instances.
 */
internal constructor(

    override val isEnabled: Boolean,
    override val mediatorAdNetwork: NetworkCapabilities2,
    override val isMediatorReuse: Boolean,
    override val timeoutMillis: Long,
    override val isTimeoutEnabled: Boolean,
    override val customFloorsConfig: CustomFloorConfigImpl,
    override val stepPercent: Double,
    override val multiPlacementConfig: AdLoadCycleController

) : MediatorConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another MediatorConfigImpl can be equal, so a BannerMediatorConfigImpl holding the
        // same values is never equal to this one.
        if (other !is MediatorConfigImpl) return false

        if (isEnabled != other.isEnabled) return false
        if (mediatorAdNetwork != other.mediatorAdNetwork) return false
        if (isMediatorReuse != other.isMediatorReuse) return false
        if (timeoutMillis != other.timeoutMillis) return false
        if (isTimeoutEnabled != other.isTimeoutEnabled) return false
        if (customFloorsConfig != other.customFloorsConfig) return false
        // Double comparison through compareTo counts NaN as equal to itself and separates 0.0 from
        // -0.0, consistent with Double.hashCode.
        if (stepPercent.compareTo(other.stepPercent) != 0) return false
        if (multiPlacementConfig != other.multiPlacementConfig) return false

        return true
    }

    // Folds the same eight fields as equals in the same order; both methods must change together
    // when a field is added.
    override fun hashCode(): Int {
        var result = isEnabled.hashCode()
        result = 31 * result + mediatorAdNetwork.hashCode()
        result = 31 * result + isMediatorReuse.hashCode()
        result = 31 * result + timeoutMillis.hashCode()
        result = 31 * result + isTimeoutEnabled.hashCode()
        result = 31 * result + customFloorsConfig.hashCode()
        result = 31 * result + stepPercent.hashCode()
        result = 31 * result + multiPlacementConfig.hashCode()
        return result
    }

    override fun toString(): String {
        // isMediatorReuse and isTimeoutEnabled are printed under keys without the is prefix.
        return "MediatorConfigImpl(" +
                "isEnabled=$isEnabled, " +
                "mediatorAdNetwork=$mediatorAdNetwork, " +
                "mediatorReuse=$isMediatorReuse, " +
                "timeoutMillis=$timeoutMillis, " +
                "timeoutEnabled=$isTimeoutEnabled, " +
                "customFloorsConfig=$customFloorsConfig, " +
                "stepPercent=$stepPercent, " +
                "multiPlacementConfig=$multiPlacementConfig)"
    }


}

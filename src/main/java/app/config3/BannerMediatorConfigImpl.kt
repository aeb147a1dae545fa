/*
 * Holds the banner mediator settings as a value compared field by field. Unlike
 * MediatorConfigImpl, it adds an isAdaptive flag, always reports isMediatorReuse as false and
 * keeps the interface's default multiPlacementConfig, so neither of those two enters equals,
 * hashCode or toString.
 */
package app.config3

import com.lorrafen.ads.NetworkCapabilities2

class BannerMediatorConfigImpl(

    override val isEnabled: Boolean,
    override val mediatorAdNetwork: NetworkCapabilities2,
    override val timeoutMillis: Long,
    override val isTimeoutEnabled: Boolean,
    val isAdaptive: Boolean,
    override val customFloorsConfig: CustomFloorConfigImpl,
    override val stepPercent: Double

) : MediatorConfig {

    /**
     * Fixed at false and not a constructor parameter, so two instances can never differ here.
     */
    override val isMediatorReuse: Boolean get() = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is check with a final class means only another BannerMediatorConfigImpl can be
        // equal; a MediatorConfigImpl with the same values never is.
        if (other !is BannerMediatorConfigImpl) return false

        if (isEnabled != other.isEnabled) return false
        if (mediatorAdNetwork != other.mediatorAdNetwork) return false
        if (timeoutMillis != other.timeoutMillis) return false
        if (isTimeoutEnabled != other.isTimeoutEnabled) return false
        if (isAdaptive != other.isAdaptive) return false
        if (customFloorsConfig != other.customFloorsConfig) return false
        // compareTo on Double treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Double.hashCode below.
        if (stepPercent.compareTo(other.stepPercent) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same seven fields as equals with multiplier 31; a field added to one must be
        // added to the other.
        var result = isEnabled.hashCode()
        result = 31 * result + mediatorAdNetwork.hashCode()
        result = 31 * result + timeoutMillis.hashCode()
        result = 31 * result + isTimeoutEnabled.hashCode()
        result = 31 * result + isAdaptive.hashCode()
        result = 31 * result + customFloorsConfig.hashCode()
        result = 31 * result + stepPercent.hashCode()
        return result
    }

    override fun toString(): String {
        // The isTimeoutEnabled value is printed under the key timeoutEnabled.
        return "BannerMediatorConfigImpl(" +
                "isEnabled=$isEnabled, " +
                "mediatorAdNetwork=$mediatorAdNetwork, " +
                "timeoutMillis=$timeoutMillis, " +
                "timeoutEnabled=$isTimeoutEnabled, " +
                "isAdaptive=$isAdaptive, " +
                "customFloorsConfig=$customFloorsConfig, " +
                "stepPercent=$stepPercent)"
    }


}

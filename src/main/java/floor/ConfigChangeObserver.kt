/*
 * Property delegate that, after an assignment that differs by equality from the previous config,
 * reapplies the new config to its owner and resets the owner's retry timeout.
 */
package floor

import app.config3.FloorConfig
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ConfigChangeObserver(
    initialConfig: FloorConfig,
    private val owner: CustomFloorImpl
) : ObservableProperty<FloorConfig>(initialConfig) {

    override fun afterChange(property: KProperty<*>, oldValue: FloorConfig, newValue: FloorConfig) {
        if (oldValue != newValue) {
            owner.applyConfig(newValue)
            owner.reporter.reset()
        }
    }
}

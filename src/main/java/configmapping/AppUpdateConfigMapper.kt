/*
 * Turns the DTO's update type, used as an ordinal, into an UpdateAvailability. A null config, a
 * null section or a null type all count as ordinal 0.
 */
package configmapping

import app.config.ConfigDto
import app.update2.AppUpdateConfig
import app.update2.UpdateAvailability
import config2.ResponseMapper

/** The remote config's app-update section; without one (or with an unknown type) no update is asked for. */
internal class AppUpdateConfigMapper : ResponseMapper<AppUpdateConfig> {

    override fun map(config: ConfigDto?): AppUpdateConfig {
        // Example: updateType 2 picks values()[2]; updateType 9 is out of range, so getOrNull
        // gives null and NO_UPDATE is used. A missing show count becomes 0.
        val dto = config?.appUpdate
        return AppUpdateConfig(
            updateType = UpdateAvailability.values().getOrNull(dto?.updateType ?: 0) ?: UpdateAvailability.NO_UPDATE,
            updateShowCount = dto?.updateShowCount ?: 0
        )
    }
}

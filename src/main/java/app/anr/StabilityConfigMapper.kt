/*
 * Always builds the same state: detection not interrupted, ANR killer settings from the mapper's
 * defaults and IMMEDIATE mode, ignoring the config passed in.
 */
package app.anr

import app.config.ConfigDto
import config2.ResponseMapper

/** The remote config's DTO has no stability section, so every config gives the default state. */
class StabilityConfigMapper : ResponseMapper<StabilityConfig> {
    override fun map(config: ConfigDto?): StabilityConfig =
        StabilityConfig(false, false, AnrKillerConfigMapper.parse(null), DefaultStabilityConfig.defaultMode)
}

package app.consent

import app.agate.AGateRange

/**
 * Configuration of agate module.
 *
 * @property isEnabled agate is enabled for this user.
 * @property rangeConfig range of agate user group.
 */
data class AGateConfig(
    val isEnabled: Boolean,
    val rangeConfig: AGateRange
)

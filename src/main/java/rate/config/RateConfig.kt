/*
 * Exposes the settings read-only over the Gson-read data class, whose instance with all zeros and
 * nulls is the companion's default.
 */
package rate.config

import rate.RateConfigImpl

/**
 * Rate dialog settings from the remote config: when the dialog may show (start, interval, view
 * limit) and what it says.
 */
internal interface RateConfig {
    val version: Int
    val start: Int
    val interval: Int
    val viewLimit: Int
    /**
     * The texts may be null, because fields missing from the config stay null.
     */
    val title: String?
    val message: String?
    val positiveText: String?
    val negativeText: String?

    companion object {
        /** Used until the remote config holds a rate object; its zero start and interval keep the dialog off. */
        val DEFAULT: RateConfig = RateConfigImpl()
    }
}

package rate

import rate.config.RateConfig

/**
 * The rate object of the remote config as Gson reads it; fields missing in the config keep these
 * defaults.
 */
internal data class RateConfigImpl(
    override val version: Int = 0,
    override val start: Int = 0,
    override val interval: Int = 0,
    override val viewLimit: Int = 0,
    override val title: String? = null,
    override val message: String? = null,
    override val positiveText: String? = null,
    override val negativeText: String? = null,
) : RateConfig

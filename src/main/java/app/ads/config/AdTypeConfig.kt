/*
 * Base for the per-format ad configs: subclasses supply only the format and unit id, and
 * availability and load timeout are derived here the same way for all of them.
 */
package app.ads.config

import app.config.NetworksConfigDto.NetworkConfig
import app.extensions.isNotNullOrEmpty
import app.values.coerceIntInRangeOrDefault
import v4.AdConfig

internal abstract class AdTypeConfig : AdConfig() {

    final override fun hasAdUnitId(config: NetworkConfig?): Boolean {
        return adUnitId(config).isNotNullOrEmpty()
    }

    final override fun loadTimeout(config: NetworkConfig?): Int {
        val timeout = config?.adUnits?.timeout
        return timeout.coerceIntInRangeOrDefault(100, false, 10000, 2000, 10).toInt()
    }
}

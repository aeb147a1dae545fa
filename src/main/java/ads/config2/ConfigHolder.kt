/*
 * Keeps the network capabilities read once from the initial AdsConfig.
 */
package ads.config2

import com.lorrafen.ads.NetworkCapabilities2

internal class ConfigHolder(
    initialConfig: AdsConfig
) {
    val adsConfig: NetworkCapabilities2 = initialConfig.networkCapabilities
}

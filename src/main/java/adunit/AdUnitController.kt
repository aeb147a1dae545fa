/*
 * Builds each request's data from the config supplier's ad unit id, read anew on every call.
 */
package adunit

import ads.adn.bridge.AdRequestData
import ads.applovin.config.AdUnitConfig

/**
 * The ad unit a MAX banner request goes to: the banner config's own (its second ad unit is not switched to).
 */
internal class AdUnitController(private val config: () -> AdUnitConfig) {

    fun requestData(): AdRequestData = AdRequestData(config().adUnitId)
}

/*
 * Turns a postbid ad rule plus an optional request config, the app state and the mediator
 * network's capabilities into a PostbidSettings. createRequest mixes checks inherited from
 * AbstractAdRule (isEnabledFor, getTimeout, getWeight) with the floor helpers here. The companion
 * helpers read only their arguments, so they work without a unit. Of the helpers here, only
 * getFloorOrDefault reads the instance's fallbackPrice.
 */
package ads.postbid

import logging.LogHolder
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.BidType
import com.lorrafen.ads.NetworkCapabilities2
import config.PostbidConfig
import config.PostbidRequestConfig
import java.util.SortedMap
import java.util.TreeMap
import java.util.logging.Level
import pricing.DisabledPriceRule
import pricing.PostbidSettings
import pricing.PriceRule
import ads.rules.AbstractAdRule
import values.coerceAtLeast
import values.toBooleanWithDefault

/**
 * A base class for the PostBid ad rules
 */
internal abstract class AbstractPostbidAdUnit(
    adType: AdType,
    timeoutSec: Long,
    impressionsWeight: Double,
    val fallbackPrice: Double,
) : AbstractAdRule(adType, timeoutSec, impressionsWeight) {

    override val type: BidType = BidType.POSTBID

    /**
     * Fixed to true. Per-request enabling is decided separately by isEnabledFor in createRequest.
     */
    override val enabled: Boolean = true

    /**
     * Interstitials are on only when the mediator supports them and the config flag is true. A
     * null config or a missing flag gives false.
     */
    fun createRequest(
        config: PostbidRequestConfig?,
        appState: Map<String, Any>,
        mediatorNetwork: NetworkCapabilities2,
    ): PostbidSettings = PostbidSettings(
        enabled = isEnabledFor(config, appState),
        interstitialEnabled = mediatorNetwork.isInterstitialSupported && (config?.interstitialEnabled.toBooleanWithDefault(false)),
        timeout = getTimeout(config),
        weight = getWeight(config),
        fallbackPrice = getFloorOrDefault(config),
        floorPrice = parseFloors(config),
        priceRules = createPriceRules(config, mediatorNetwork),
        isBannerSupported = mediatorNetwork.isBannerSupported,
    )

    fun getFloorOrDefault(config: PostbidConfig?): Double {
        // When the config or its value is null, the unit's own fallbackPrice is used. The helper
        // is called with a 0.0 minimum.
        return config?.fallbackPrice.coerceAtLeast(0.0, defaultValue = fallbackPrice)
    }

    companion object {

        fun createPriceRules(config: PostbidConfig?, mediatorNetwork: NetworkCapabilities2): PriceRule {
            // Price rules are built only for mediators with banner support. Any other mediator
            // gets a DisabledPriceRule.
            return if (mediatorNetwork.isBannerSupported) {
                // With fallback null, values missing from this config go straight to
                // PriceFloorFactory's defaults.
                PriceFloorFactory.create(
                    current = config?.networkPriceConfig,
                    fallback = null,
                    // postbid networks are looked up by their name with a "_postbid" suffix
                    networks = config?.networkPriceConfig?.networks.orEmpty().map {
                        AdNetwork.fromString(it + "_postbid")
                    }.toSet()
                )
            } else {
                DisabledPriceRule()
            }
        }

        /**
         * Keys come out in ascending order, so {"0.5": 2, "0": 1} becomes {0.0=1, 0.5=2}.
         */
        fun parseFloors(config: PostbidConfig?): SortedMap<Double, Number> {
            val result = kotlin.runCatching {
                config?.priceFloors?.let { map ->
                    map.map { entry ->
                        val key = entry.key.toDouble()
                        val value = entry.value.toDouble()
                        // A negative key or a value of zero or less makes the whole parse fail,
                        // not just that entry.
                        require(!(key < 0.0 || value <= 0.0)) { "$key < 0 || ${entry.value} <= 0" }
                        // The entry's original value is stored, not its Double conversion.
                        key to entry.value
                    }.toMap(TreeMap())
                } ?: sortedMapOf()
            }.onFailure {
                val logger = LogHolder.logger
                if (logger.isEnabled) {
                    logger.delegate.log(Level.WARNING, "invalid price_floor_p config", it)
                }
            }
            // A failed parse, a null config or null priceFloors all give an empty sorted map.
            return result.getOrDefault(sortedMapOf())
        }
    }
}

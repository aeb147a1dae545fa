/*
 * Read-only auction settings; price steps and pound steps are both ways of raising the price asked
 * of adapters.
 */
package settings

import adunit.AdUnitConfig
import com.lorrafen.ads.AdNetwork

/** An auction controller's config: lowest price, timeout, bid reuse, and the prices its adapters are asked at. */
interface BidConfig {
    val minPrice: Double
    val timeout: Long
    val isActive: Boolean

    /** Percent raises by the lowest price they apply from, in ascending order. */
    fun priceSteps(): Map<Double, Double>
    fun floorPrice(): Double
    fun poundConfig(): PoundConfig
    fun isAdapterPoundEnabled(): Boolean
}

/** Pound stepping: asking an adapter again at prices raised step by step. */
interface PoundConfig {
    /** The networks it applies to; none listed means all. */
    fun networks(): Set<AdNetwork>
    fun isActive(): Boolean
    fun stepType(): StepType
    /**
     * Read together with stepType, which says whether each value is a percent or an amount.
     */
    fun steps(): List<Double>
    fun stopOnSuccess(): Boolean

    /** How a step raises the price: by a percent of it or by an amount. */
    enum class StepType : AdUnitConfig.Listener { Percent, Amount }
}

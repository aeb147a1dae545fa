/*
 * Builds a NetworkPriceRule for a set of networks. Floors, step mode and step flag are each read
 * from the current config, then the fallback config, then built-in defaults. Because each setting
 * resolves independently, floors may come from one config while the step mode comes from the
 * other.
 */
package ads.postbid

import com.lorrafen.ads.AdNetwork
import config.NetworkPriceConfig
import pricing.NetworkPriceRule
import pricing.PriceRule
import values.toBooleanWithDefault

internal class PriceFloorFactory {

    companion object {
        val defaultFloors = listOf(0.0)
        val defaultPriceStep = PriceRule.StepMode.PriceStep

        fun create(
            current: NetworkPriceConfig?,
            fallback: NetworkPriceConfig?,
            networks: Set<AdNetwork>
        ): NetworkPriceRule {
            // An empty floor list counts as absent and falls through, ending at defaultFloors, a
            // single 0.0.
            val fromKoff = current?.floors?.takeIf { it.isNotEmpty() }
                ?: fallback?.floors?.takeIf { it.isNotEmpty() }
            val fromFloors = fromKoff ?: defaultFloors
            val fromPriceStepMode = current?.priceStepMode ?: fallback?.priceStepMode
            // An id that matches no StepMode falls back to PriceStep.
            val priceStepMode = fromPriceStepMode?.let { mode ->
                PriceRule.StepMode.values().find { it.id == mode }
            } ?: defaultPriceStep
            val priceStepEnabled = current?.priceStepsEnabled ?: fallback?.priceStepsEnabled
            // If neither config sets the flag, price steps are off.
            val usePriceSteps = priceStepEnabled.toBooleanWithDefault(false)
            return NetworkPriceRule(
                networks = networks,
                priceFloors = fromFloors,
                priceStepMode = priceStepMode,
                usePriceSteps = usePriceSteps
            )
        }

    }
}

/*
 * Base result that gives access to the waterfall; Failure uses Nothing, so it fits any ad type.
 */
package mediation

import waterfall.WaterfallInfo

/** What a provider's load gives: an ad, or the reason there is none; either may carry its waterfall. */
abstract class ProviderResult<out T> {
    abstract fun waterfallInfo(): WaterfallInfo?

    open class Success<T>(val ad: T, private val waterfall: WaterfallInfo?) : ProviderResult<T>() {
        override fun waterfallInfo(): WaterfallInfo? = waterfall
        // toString shows only the ad or the reason, leaving the waterfall out of log lines.
        override fun toString(): String = "Success($ad)"
    }

    open class Failure(val reason: String, private val waterfall: WaterfallInfo? = null) : ProviderResult<Nothing>() {
        override fun waterfallInfo(): WaterfallInfo? = waterfall
        override fun toString(): String = "Failure($reason)"
    }
}

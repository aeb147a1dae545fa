/*
 * Logs one bid's outcome with the network, the format label and the time since markStart.
 */
package amazon.request

import com.applovin.mediation.MaxAdFormat
import com.lorrafen.ads.AdNetwork
import logging.LogHolder

/**
 * One Amazon bid request of a format: when it started and how it ended (the price points won, or
 * the error), written to the log.
 */
internal class AmazonBidRequest(val network: AdNetwork, val format: MaxAdFormat) {
    private var startMillis = 0L

    /**
     * Must run before either response call; with startMillis still 0, the logged duration is the
     * whole wall-clock time.
     */
    fun markStart() {
        startMillis = System.currentTimeMillis()
    }

    fun onSuccessfulResponse(pricePoints: String) = finish("price points $pricePoints")

    fun onErrorResponse(error: String?) = finish("error $error")

    private fun finish(outcome: String) =
        LogHolder.d { "[$network ${format.label}] bid $outcome in ${System.currentTimeMillis() - startMillis} ms" }
}

/*
 * Stores the response passed to onBidResponse in an atomic slot. Once the slot holds a value,
 * loadBid returns that stored result and logs it instead of calling the base loader again.
 */
package app.bidding2

import logging.LogHolder
import amazon.bid.BaseAmazonBidLoader
import amazon.wrapper.AdLoadResult
import amazon.wrapper.AmazonWrapper as Logger2
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level

internal abstract class AdResponseLoader(
    logger: Logger2,
    tag: String,
) : BaseAmazonBidLoader(logger, tag) {

    val loadedResponse = AtomicReference<AdLoadResult>()

    override suspend fun loadBid(): AdLoadResult? {
        val result = loadedResponse.get()
        return if (result != null) {
            result.also {
                if (LogHolder.enabled) {
                    LogHolder.logger.log(Level.FINE, "$tag load bid failed: already loaded")
                }
            }
        } else {
            // The result from the base loader is not stored here; the slot is filled only through
            // onBidResponse.
            super.loadBid()
        }
    }

    override fun onBidResponse(response: AdLoadResult) {
        loadedResponse.set(response)
    }
}

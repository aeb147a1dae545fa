/*
 * Loads one Amazon bid at a time. loadBid checks the server's enabled flag and any active job,
 * then launches the load on the app IO scope, limited by the configured timeout, and records the
 * outcome on an AmazonBidRequest. The caller stays suspended until that job resumes it with the
 * result, or with null on timeout or exception. Subclasses supply settings through getBidSettings
 * and can react to responses in onBidResponse.
 */
package amazon.bid

import amazon.request.AmazonBidRequest
import amazon.wrapper.AdLoadResult
import amazon.wrapper.AmazonWrapper
import amazon.wrapper.BidFormat
import app.scopes.AppScopes
import androidx.annotation.CallSuper
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAdFormat
import com.lorrafen.ads.AdNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.LogHolder.logger
import java.util.logging.Level
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal abstract class BaseAmazonBidLoader(
    private val amazonWrapper: AmazonWrapper,
    protected val tag: String
) : BidConfigSource {

    /**
     * Shared by the busy check, the launch and cancellation.
     */
    private var loadJob: Job? = null

    @CallSuper
    open suspend fun loadBid(): AdLoadResult? {
        if (!getBidSettings().enabled) {
            logger.log(Level.FINE) { "$tag load bid failed: disabled on server" }
            // Disabling also cancels any load still running, so its caller resumes with null.
            loadJob?.cancel()
            return null
        }

        // A second call returns null at once rather than waiting for the running load.
        if (loadJob?.isActive == true) {
            logger.log(Level.FINE) { "$tag load bid failed: already loading" }
            return null
        }

        return suspendCancellableCoroutine { continuation ->
            val adFormat = when (getBidSettings().format) {
                BidFormat.BANNER -> MaxAdFormat.BANNER
                // MREC is recorded on the request with the interstitial format.
                BidFormat.INTERSTITIAL, BidFormat.MREC -> MaxAdFormat.INTERSTITIAL
                BidFormat.REWARDED -> MaxAdFormat.REWARDED
            }

            val bidRequest = AmazonBidRequest(network = AdNetwork.Amazon, format = adFormat)

            // Runs in the app scope, not the caller's, so caller cancellation reaches it only
            // through invokeOnCancellation.
            loadJob = AppScopes.ioScope.launch {
                try {
                    logger.log(Level.INFO) { "$tag Start loading bid (tMax: ${getBidSettings().timeout}ms)" }

                    val result: AdLoadResult? = async {
                        ensureActive()
                        bidRequest.markStart()
                        loadBidInternal().also {
                            onBidResponse(it)
                        }
                    }.let { deferred ->
                        coroutineContext.ensureActive()
                        // Only the wait is bounded; when the timeout elapses, result is null.
                        withTimeoutOrNull(getBidSettings().timeout.toDuration(DurationUnit.MILLISECONDS)) {
                            deferred.await()
                        }
                    }

                    when (result) {
                        // Null here means the timeout elapsed.
                        null -> bidRequest.onErrorResponse("no_fill")
                        is AdLoadResult.Success -> {
                            // Price points come from the size of the first returned ad.
                            val dtbAdSize = result.response.dtbAds[0] as DTBAdSize
                            bidRequest.onSuccessfulResponse(result.response.getPricePoints(dtbAdSize))
                        }
                        is AdLoadResult.Failure -> bidRequest.onErrorResponse(
                            error = result.error.message
                        )
                    }
                    // Skips resuming a caller that was already cancelled.
                    if (continuation.isActive) continuation.resume(result)
                } catch (e: Exception) {
                    logger.log(Level.SEVERE) { "$tag bid error: ${e.message ?: "Unknown error"}" }
                    // Any exception, including this job's own cancellation, resolves the caller
                    // with null.
                    if (continuation.isActive) continuation.resume(null)
                }
            }

            continuation.invokeOnCancellation {
                loadJob?.cancel()
            }
        }
    }

    /**
     * The wrapper call runs on Dispatchers.IO, and its outcome is logged before returning.
     */
    private suspend fun loadBidInternal(): AdLoadResult = withContext(Dispatchers.IO) {
        amazonWrapper.loadBid(getBidSettings().format, getBidSettings().slotId)
    }.also { result ->
        when (result) {
            is AdLoadResult.Success -> logger.log(Level.INFO) { "$tag load bid finished: success" }
            is AdLoadResult.Failure -> logger.log(Level.INFO) { "$tag load bid finished: ${result.error.message}" }
        }
    }

    /**
     * Called inside the timed block with every response that arrives before cancellation.
     */
    open fun onBidResponse(response: AdLoadResult) {
        // do nothing by default
    }
}

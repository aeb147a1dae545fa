/*
 * Runs one auction by collecting the auction's adapter result flow in the given scope, storing the
 * launched job in auction.timeoutJob. Each result is processed first, then checked against the
 * config's priority counters, and may stop the auction early by throwing AuctionException.
 * Timeouts, interruptions and other failures are all caught, saved in auction.error and logged at
 * a level set by their kind. When the flow ends, the auction is concluded unless its interrupted
 * flag is already set, and all of this runs on auction.dispatcher.
 */
package ads.bid.cache

import app.auction.AdInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.launch
import postbid.PostBidLog
import java.util.logging.Level
import kotlin.time.Duration.Companion.milliseconds

class AuctionStartLaunch<AdT : AdInstance>(
    private val auction: AdAuction<AdT>
) {

    /**
     * The timeout operator used below needs FlowPreview.
     */
    @OptIn(FlowPreview::class)
    fun start(scope: CoroutineScope) {
        // Processes every bid result until timeout; a max priority bid may interrupt the auction early
        auction.timeoutJob = scope.launch {
            auction.adaptersFlow
                .onEach { requestResult ->
                    auction.processBidResult(requestResult)
                    // Without a config, results are only processed and no early interruption is
                    // possible.
                    auction.config?.let { config ->
                        val winnerPriority = auction.winner?.priority
                        val conflictingValue = config.conflictingPriority
                        winnerPriority?.let {
                            // After each result, pendingCount holds the current winner's priority;
                            // it is left unchanged while there is no winner.
                            config.pendingCount.set(it)
                        }
                        if (conflictingValue != null && requestResult.priority == conflictingValue) {
                            // Each result at the conflicting priority uses up one count; for
                            // example, a count of 2 reaches 0 after two such results.
                            val leftCount = config.completedCount.decrementAndGet()
                            val logger = PostBidLog.logger
                            if (logger.isEnabled) {
                                logger.logger.log(
                                    Level.FINE,
                                    "[PostBidPriority] ${config.adsManager} max priority bids dec. Left: $leftCount"
                                )
                            }
                            // Example: conflicting priority 10, count 1, and a result of priority
                            // 10 that becomes the winner gives a count of 0 and throws, which ends
                            // collection.
                            if (leftCount <= 0 && winnerPriority == conflictingValue) {
                                throw AuctionException("Auction is interrupted. Priority")
                            }
                        }
                    }
                }
                .takeWhile { true }
                .timeout(auction.timeoutMillis.milliseconds)
                .catch { error ->
                    val description = auction.description
                    val logger = auction.logger
                    // Because catch absorbs the error, onCompletion below sees a normal finish and
                    // still concludes the auction.
                    auction.error = error
                    // Flow.timeout limits the wait before each emission, not the whole auction, so
                    // it fires only when no result arrives in time.
                    when (error) {
                        is TimeoutCancellationException -> if (logger.isEnabled) {
                            logger.logger.log(Level.CONFIG, "$description timeout")
                        }

                        is AuctionException -> if (logger.isEnabled) {
                            logger.logger.log(Level.CONFIG, "$description is interrupted: max priority bid received")
                        }

                        else -> if (logger.isEnabled) {
                            logger.logger.log(Level.SEVERE, "$description Error", error)
                        }
                    }
                }
                .onCompletion {
                    // An auction already interrupted elsewhere is not concluded a second time
                    // here.
                    if (!auction.interrupted.get()) {
                        val result = auction.conclude(false)
                        val logger = auction.logger
                        if (logger.isEnabled) {
                            logger.logger.log(Level.CONFIG, "${auction.description} complete: $result")
                        }
                    }
                }
                .flowOn(auction.dispatcher)
                .collect()
        }
    }
}

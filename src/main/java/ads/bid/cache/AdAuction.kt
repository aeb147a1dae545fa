package ads.bid.cache

import cyvonor.AuctionListener as AttemptResultCollector
import ads.cache.AdReuseResult
import app.ads.mediation.AdLoggerProvider
import app.ads.mediation.BidType
import app.auction.AdInstance
import bidding.Auction
import bidding.AdResult as BidEvent
import bidding.PartnerItem as FailReason
import com.lorrafen.ads.AdType
import impression.ImpressionId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level

/**
 * Auction that collects adapters results (bids) from input flow and decides who is the winner.
 * Publisher must invoke [start] method to start the auction.
 * @param bidType bidType for logs
 * @param tag tag for logs
 * @param adType ad type for logs
 * @param adaptersFlow flow of adapters results
 * @param impressionId impression id of the auction
 * @param timeoutMillis time limit of the auction
 * @param isOnlyWinner if true, candidates are not released by the auction and the winner gets reuse info
 * @param resultCollector [AttemptResultCollector] that notified with bidding results
 * @param mainDispatcher dispatcher the bids are collected on
 */
internal class AdAuction<AdT : AdInstance>(
    override val bidType: BidType,
    tag: String,
    adType: AdType,
    private val adaptersFlow: Flow<BidEvent<AdT>>,
    private val impressionId: ImpressionId,
    private val config: PostBidManager<*, *>?,
    private val timeoutMillis: Long,
    private val isOnlyWinner: Boolean,
    private val resultCollector: AttemptResultCollector,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : Auction {

    private val description = "$tag $adType auction($impressionId)"
    private val logger = AdLoggerProvider.getLogger(bidType)

    /**
     * If auction was interrupted for show purposes or auction completed,
     * it's state must be kept the same.
     */
    private val interrupted = AtomicBoolean(false)
    private var result: AuctionResult2<AdT>? = null
    private var winner: BidEvent.Success<AdT>? = null
    private var error: Throwable? = null
    private var timeoutJob: Job? = null

    private var failReason: FailReason? = null

    /**
     * Returns at once with Fail("CONDUCTED") once a result is set, so each auction instance runs
     * at most one full round; a second call never re-collects the flow.
     */
    suspend fun start(): AuctionResult2<AdT> {
        val result = this.result
        when {
            result != null -> {
                logger.log(Level.CONFIG) { "$description already started or conducted" }
                return AuctionResult2.Fail("CONDUCTED")
            }
            else -> {
                resultCollector.onAuctionStart(impressionId, timeoutMillis)
                logger.log(Level.CONFIG) { "--- Start $description" }
                // coroutineScope suspends until the launched collector job completes or is
                // cancelled, so the result read below is set by conclude by then.
                coroutineScope {
                    timeoutJob = launch(mainDispatcher) {
                        try {
                            withTimeout(timeoutMillis) {
                                adaptersFlow.collect { onCandidate(it) }
                            }
                        } catch (e: Throwable) {
                            // After conclude has run, a cancellation or timeout raised by the
                            // collector is ignored so the frozen result keeps its cause.
                            if (!interrupted.get()) {
                                error = e
                            }
                        }
                        // When conclude(true) was called for show, it already built the result;
                        // concluding again here would notify the collector twice.
                        if (!interrupted.get()) {
                            conclude(false)
                        }
                    }
                }
            }
        }

        // Falls back to ERROR when conclude(true) cancelled the job before this coroutine's own
        // conclude could run and no result was stored.
        return this.result ?: AuctionResult2.Fail("ERROR")
    }

    private suspend fun onCandidate(event: BidEvent<AdT>) {
        when (event) {
            is BidEvent.Success<AdT> -> {
                // Bids arriving after the auction froze are released right away unless candidates
                // are kept for an only-winner auction.
                if (interrupted.get()) {
                    if (!isOnlyWinner) event.discard()
                } else if (event.isBetterThan(winner)) {
                    // The previous leader is told it lost and released only when candidates are
                    // owned by the auction, that is, when isOnlyWinner is false.
                    if (!isOnlyWinner) {
                        winner?.ad?.notifyLoss()
                        winner?.discard()
                    }
                    winner = event
                    logger.log(Level.FINE) { "$description new winner candidate received: ${event.adNetwork}, priority=${event.priority}, price=${event.price}, loadedTimestamp=${event.ad.bid.time}" }
                } else if (!isOnlyWinner) {
                    event.ad.notifyLoss()
                    event.discard()
                }
            }
            is BidEvent.Error -> {
                // The first failure reason is kept; any later differing reason collapses it to
                // UNKNOWN_SDK_ERROR, while repeats of the same reason leave it unchanged.
                val reason = failReason
                if (reason == null) {
                    failReason = event.issue
                } else {
                    if (event.issue != reason) {
                        failReason = FailReason.UNKNOWN_SDK_ERROR
                    }
                }
            }
        }
    }

    /**
     * Freezes the auction and notifies the result collector about the winner.
     * @param isShow true when the ad is going to be shown immediately
     */
    fun conclude(isShow: Boolean): AuctionResult2<AdT> {
        // Set before cancelling so the collector's catch block and onCandidate see the auction as
        // frozen and do not overwrite state.
        interrupted.set(true)
        if (isShow) {
            timeoutJob?.cancel(doShowCancellation())
        } else {
            timeoutJob?.cancel()
        }
        timeoutJob = null

        // Show takes precedence over a recorded timeout when choosing the reason passed to
        // onAuctionFinish.
        val bidFailReason = when {
            isShow -> FailReason.ISSUE_TIME_SHOW
            error is TimeoutCancellationException -> FailReason.ISSUE_TMAX
            else -> null
        }

        return notifyAboutWinner(bidFailReason)
    }

    private fun notifyAboutWinner(bidFailReason: FailReason?): AuctionResult2<AdT> {
        val winner = winner
        val error = error

        // The collector receives the winner even when it is null, so it learns of an empty auction
        // as well.
        if (isOnlyWinner) {
            resultCollector.onAuctionFinishWithBidsReuse(winner)
        } else {
            resultCollector.onAuctionFinish(winner, bidFailReason)
        }

        // A winner always yields Success, even if an error was also recorded; errors only matter
        // with no candidate.
        result = when {
            winner != null -> {
                val adInstance = winner.ad
                val adNetwork = winner.adNetwork
                logger.log(Level.FINE) { "$description Auction winner: $adNetwork, price=${winner.price}" }

                if (adInstance.isExpired) {
                    logger.log(Level.INFO) { "Reporting bid win to $adNetwork" }
                }
                AuctionResult2.Success(
                    adInstance,
                    adNetwork,
                    if (isOnlyWinner) {
                        // Reuse info is attached only in only-winner mode, carrying the candidate's
                        // reuse count and load time.
                        AdReuseResult(
                            adInstance,
                            winner.reused,
                            adInstance.bid.time, null, null, null
                        )
                    } else {
                        null
                    }
                )
            }
            error is TimeoutCancellationException -> {
                AuctionResult2.Fail("TIMEOUT")
            }
            error != null -> {
                AuctionResult2.Fail("ERROR")
            }
            else -> {
                // Below-floor and below-min-price keep their own codes; every other or absent fail
                // reason reports NO_FILL.
                when (failReason) {
                    FailReason.ISSUE_BID_BELOW_FLOOR -> {
                        AuctionResult2.Fail("BID_BELOW_FLOOR")
                    }
                    FailReason.ISSUE_BID_BELOW_MIN_PRICE -> {
                        AuctionResult2.Fail("BID_BELOW_MIN_PRICE")
                    }
                    else -> {
                        AuctionResult2.Fail("NO_FILL")
                    }
                }
            }
        }

        logger.log(Level.CONFIG) { "$description interrupted with result: $result" }

        return result!!
    }

    private fun doShowCancellation() =
        AuctionInterruptedException("Auction is interrupted. Time to show")
}

/*
 * Records one state per ad request of a single placement's auction, fills it in as results arrive,
 * and at auction end classifies every state and reports them together as one AuctionBidAttempt.
 * The expected order is: onAuctionStart creates the pending auction, onRequest and onResult build
 * up the shared attempts map, and one of the two finish methods reports it. If no auction is
 * pending, the finish methods report nothing. The plain finish drops all states. The bids-reuse
 * finish reports and removes only finished states and keeps the rest for the next auction. A
 * reused bid enters through the adapter overload of onResult, which replays a request and a result
 * for it.
 */
package cyvonor

import analytics2.EventConsumer
import app.ads.mediation.AdLoggerProvider
import app.ads.mediation.BidType
import app.utils.Clock
import bidding.AdResult
import bidding.ConsentMap as AttemptKey
import attempt.AttemptTracker
import bidding.PartnerItem as IssueStatus
import bidding.AdapterInfo as MediationAdapter
import attemptinfo.AttemptResult.AttemptState
import attemptinfo.AuctionBidAttempt
import com.lorrafen.ads.AdType
import impression.ImpressionId
import java.util.Collections
import adunit.AdUnitConfig.Listener as PoundMode

class CyvoNorTracker(
    override val config: BidType,
    private val placement: AdType,
    private val calendar: Clock,
    analytics: EventConsumer,
    apiKeysFlow: String?,


    ) : AttemptTracker, AuctionListener {

    /**
     * States are keyed by the attempt key, and each single get, put or clear is synchronized. A
     * repeated key replaces the earlier state.
     */
    private val attempts = Collections.synchronizedMap(mutableMapOf<AttemptKey, AttemptState>())
    private val logContext = AdLoggerProvider.getLogger(config)
    private val tag = "[${config.name}AttemptTracker-$placement]"
    /**
     * Receives exactly one AuctionBidAttempt per finish call that finds a pending auction.
     */
    private val reporter = ApplyConsentCoroutine(config, analytics, apiKeysFlow)
    /**
     * Null before onAuctionStart and after either finish method. While it is null, the finish
     * methods skip classification and reporting.
     */
    private var pendingAuction: AuctionBidAttempt.Pending? = null
    override fun onRequest(
        adapter: MediationAdapter,
        attemptKey: AttemptKey,
        startMs: Double?,
        timeout: Double,
        poundMode: PoundMode,
        floor: Double?,
    ) {
        logContext.d { "$tag on${config.name}LoadStart $attemptKey" }

        val attempt = AttemptState(
            adapter.adNetwork.networkName.lowercase(),
            adapter.floorPrice,
            adapter.priority,
            poundMode,
            floor,
            startMs,
            timeout,
            ).apply {
                // The start time comes from the clock, so elapsed time in onResult and
                // onAuctionFinish is measured from this call.
                this.startMs = calendar.now()
                placementId = attemptKey.adUnit
            }

        // A duplicate key overwrites the previous state, so only the latest request for that key
        // is reported.
        attempts[attemptKey] = attempt
    }

    override fun onResult(result: AdResult<*>, attemptKey: AttemptKey) {
        logContext.d { "$tag on${config.name}Result (success: ${result is AdResult.Success}) for $attemptKey" }
        // A result whose key has no state is ignored. This happens when onRequest was not called
        // or the map was cleared since then.
        attempts[attemptKey]?.apply {
            // Elapsed time is the current time minus the start time. For example, a start of 1000
            // and a current time of 1350 give 350.
            elapsedMs = calendar.now() - startMs
            when (result) {
                is AdResult.Success -> {
                    val bid = result.ad.bid
                    bidPrice = bid.price
                    bidValue = result.requestPrice
                    networkName = bid.network.networkName
                    bidCode = result.price
                    loaded = true
                    // reusedCount is set only for results that use the floor. A reused bid then
                    // takes the bid's own time as its start and reports zero elapsed time.
                    if (result.useFloor) {
                        reusedCount = result.reused
                        if (result.reused > 0) {
                            // Special case: set startMs and elapsedMs for reused bids
                            startMs = bid.time
                            elapsedMs = 0
                        }
                    }
                }

                is AdResult.Error -> {
                    issue = result.issue
                    failureCode = result.message
                    // An error that still carries a bid keeps that bid's price as bidCode.
                    result.bid?.let { bidCode = it.price }
                }
            }
            // A finished state keeps its own issue at onAuctionFinish and qualifies for reporting
            // in onAuctionFinishWithBidsReuse.
            finished = true
        }
    }

    override fun clearAllAttempts() {
        logContext.d { "$tag clearAllAttemptsInfo" }
        // Only the states are dropped. A pending auction stays pending.
        attempts.clear()
    }

    override fun onAuctionStart(
        impressionId: ImpressionId,
        startTime: Long,
    ) {
        // A previous pending auction is replaced without being reported.
        pendingAuction = AuctionBidAttempt.Pending(config, placement, impressionId, startTime)
    }

    override fun onAuctionFinish(winner: AdResult.Success<*>?, issue: IssueStatus?) {
        pendingAuction?.let { auctionAttempt ->
            val attemptsInfo = auctionAttempt.attempts
            // An attempt matches when it loaded and its network, ad unit and request id equal the
            // winner's. Only that attempt is marked filled.
            attempts.forEach { (attemptKey, attempt) ->
                if (attemptKey.matchesAttempt(attempt.loaded, winner)) {
                    attempt.filled = true
                    attempt.issue = IssueStatus.ISSUE_FILLED
                } else { // either loaded == false OR loaded == true but didn't match
                    if (attempt.loaded) {
                        // A loaded non-winner loses on priority when its priority value is below
                        // the winner's, for example 1 against 3. Otherwise, including when there
                        // is no winner, it is counted as a low bid.
                        attempt.issue = if (winner != null && attempt.priority < winner.priority) {
                            IssueStatus.ISSUE_PRIORITY_LOSE
                        } else {
                            IssueStatus.ISSUE_LOW_BID
                        }
                    } else { // attempt.loaded == false
                        // Zero elapsed time here means no onResult arrived, so the time is
                        // measured up to the end of the auction. A reused bid also has zero
                        // elapsed time, but it is loaded and never reaches this branch.
                        if (attempt.elapsedMs == 0L) {
                            // Elapsed time was not recorded yet
                            attempt.elapsedMs = calendar.now() - attempt.startMs
                        }
                        // Only attempts that never got a result take the auction-level issue.
                        // Failed attempts keep the issue from their error.
                        if (!attempt.finished && issue != null) {
                            attempt.issue = issue
                        }
                    }
                }

                // Every attempt records the winner's network as its ad source, or null when there
                // is no winner.
                attempt.adSource = winner?.ad?.bid?.network?.networkName
                // Each state is snapshotted with toResult into the pending auction's list.
                attemptsInfo.add(attempt.toResult())
            }
            reporter.report(
                AuctionBidAttempt(
                    config = auctionAttempt.config,
                    placement = auctionAttempt.placement,
                    impressionId = auctionAttempt.impressionId,
                    startTime = auctionAttempt.startTime,
                    listAttempts = attemptsInfo
                )
            )
        }

        // The states are cleared even when no auction was pending, so none carry over to the next
        // auction.
        attempts.clear()
        pendingAuction = null
    }

    override fun onResult(
        adapter: MediationAdapter,
        result: AdResult.Success<*>,
        startMs: Double?,
        timeout: Double,
        poundMode: PoundMode,
        floor: Double?,
    ) {
        // A call with a reuse count of zero is logged as an error and records nothing.
        if (result.reused == 0) {
            logContext.e { "$tag on${config.name}ResultReused with reused==0: ${adapter.adNetwork}, ${result.adUnit}. Reused: ${result.reused}" }
            return
        }

        logContext.d { "$tag on${config.name}ResultReused: (${adapter.adNetwork}, ${result.adUnit}). Reused: ${result.reused}" }
        // The key is built from the result itself, so the same result passed as the winner will
        // match this state.
        val attemptKey = AttemptKey(result.adNetwork, result.adUnit, result.requestId)
        // onRequest must run first because onResult only updates a state that already exists for
        // the key.
        onRequest(adapter, attemptKey, startMs, timeout, poundMode, floor)
        onResult(result, attemptKey)
    }

    override fun onAuctionFinishWithBidsReuse(winner: AdResult.Success<*>?) {
        pendingAuction?.let { auctionAttempt ->
            val attemptsInfo = auctionAttempt.attempts

            // #1 Report finished attempts as part of the current Auction.
            val finishedAttempts = attempts.filterValues { state -> state.finished }
            // Only finished states are classified here. Unfinished ones stay in the map for the
            // next auction, and they get no elapsed-time fill-in or auction-level issue.
            finishedAttempts.forEach { (attemptKey, attempt) ->
                attempts.remove(attemptKey) // Remove processed attempts from global map (some remain for next iteration)

                // Same matching as in onAuctionFinish()
                if (attemptKey.matchesAttempt(attempt.loaded, winner)) {
                    attempt.filled = true
                    attempt.issue = IssueStatus.ISSUE_FILLED
                } else {
                    if (attempt.loaded) {
                        attempt.issue = if (winner != null && attempt.priority < winner.priority) {
                            IssueStatus.ISSUE_PRIORITY_LOSE
                        } else {
                            IssueStatus.ISSUE_LOW_BID
                        }
                    }
                }

                attempt.adSource = winner?.ad?.bid?.network?.networkName
                attemptsInfo.add(attempt.toResult())
            }

            // #2 Finish current Auction
            reporter.report(
                AuctionBidAttempt(
                    config = auctionAttempt.config,
                    placement = auctionAttempt.placement,
                    impressionId = auctionAttempt.impressionId,
                    startTime = auctionAttempt.startTime,
                    listAttempts = attemptsInfo
                )
            )
        }

        // Lists the keys of the unfinished states left for the next auction.
        logContext.d {
            val bids = attempts.keys
            "$tag onAuctionFinishWithBidsReuse bids left: $bids"
        }

        // The remaining states are not cleared, unlike in onAuctionFinish.
        pendingAuction = null
    }
}

/*
 * A single-method interface, so a lambda can log each bidding attempt.
 */
package attemptlog

import app.bidding.BiddingAttemptDataImpl

/**
 * Where a MAX loader's bidding attempt (its ad units tried, each with its time and price) is logged.
 */
fun interface AttemptLogger {
    fun logAttempt(attempt: BiddingAttemptDataImpl)
}

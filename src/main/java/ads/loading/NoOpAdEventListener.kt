/*
 * Implements AttemptListener with empty callbacks, so it can be passed wherever a listener is
 * required but attempt, adapter, result, error and impression events should be ignored.
 */
package ads.loading

import cyvonor.AttemptListener
import app.ads.mediation.BidType
import bidding.Adapter
import bidding.AttemptKey
import bidding.BidError
import bidding.FirebaseFlags
import impression.ImpressionId
import pound.PoundSettings.PoundMode

internal class NoOpAdEventListener : AttemptListener {
    /**
     * This member does not follow the do-nothing pattern of the others: any call to getType throws
     * NullPointerException, so callers must not ask this listener for its bid type.
     */
    override fun getType(): BidType {
        throw NullPointerException()
    }

    override fun onCompleted() {

    }

    override fun onAdapterResult(
        adapter: Adapter<*, *>,
        result: FirebaseFlags.Result<*>,
        bidPrice: Double?,
        attemptTimeoutCount: Double,
        poundMode: PoundMode,
        floorPrice: Double?
    ) {

    }

    override fun onAttemptStart(
        adapter: Adapter<*, *>?,
        key: AttemptKey?,
        bidPrice: Double?,
        attemptTimeoutCount: Double,
        poundMode: PoundMode,
        floorPrice: Double?
    ) {

    }

    override fun onResultError(result: FirebaseFlags.Result<*>?, error: BidError?) {

    }

    override fun onResultSuccess(result: FirebaseFlags.Result<*>?) {

    }

    override fun onImpression(impressionId: ImpressionId, timestamp: Long) {

    }

    override fun onAttemptResult(result: FirebaseFlags<*>, attemptKey: AttemptKey) {

    }

}

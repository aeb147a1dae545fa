package app.flow

import android.content.SharedPreferences
import lifecycle.session.Session
import revenue.BidResult

/**
 * @property metric metric whose stored revenue list is updated
 */
class MetricBatchWriter(
    private val sessionInfo: Session,
    private val metric: BaseRevenueLastArrMetric,
    private val revenue: BidResult)
    : (SharedPreferences.Editor)->Unit
{
    /**
     * Starts a new list on a new session, otherwise appends and keeps the last 5 values.
     */
    override operator fun invoke(editor: SharedPreferences.Editor) {
        // Compared with the stored id to decide whether to start a new list or append to the
        // current one.
        val id = sessionInfo.id
        val previousId = metric.lastSessionId
        val stored = metric.history
        // On a new session the list restarts with just this value; otherwise it appends and keeps
        // the last five, so [1,2,3,4,5] plus 6 becomes [2,3,4,5,6].
        val value = if (id != previousId.get()) {
            previousId.set(editor, id)
            listOf(revenue.value)
        } else {
            (stored.get() + listOf(revenue.value)).takeLast(5)
        }
        // The id and the list go into the same editor, so they persist together.
        stored.set(editor,value)
    }
}

/*
 * Pairs the ids of events touched by a batch send with its error, if any.
 */
package analytics.events2

data class BatchSendResult(
    val affectedEventIds: Set<Long>,
    val throwable: Throwable?,
)

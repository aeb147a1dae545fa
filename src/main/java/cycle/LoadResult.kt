/*
 * Success carries the loaded impression's id; Fail carries nothing.
 */
package cycle

import impression.ImpressionId

/**
 * The outcome of one load of the load cycles.
 */
sealed interface LoadResult {
    class Success(val impressionId: ImpressionId) : LoadResult

    object Fail : LoadResult
}

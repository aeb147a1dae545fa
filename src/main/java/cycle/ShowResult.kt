/*
 * Success carries the shown impression's data; Fail carries nothing.
 */
package cycle

import impression.ImpressionData

/**
 * The outcome of a load cycle's show.
 */
sealed interface ShowResult {
    class Success(val impressionData: ImpressionData) : ShowResult

    object Fail : ShowResult
}

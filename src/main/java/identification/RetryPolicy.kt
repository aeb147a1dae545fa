/*
 * Retry waits of 5, 15, 30 and 300, which RetryDelayLogger reports as seconds.
 */
package identification

object RetryPolicy
{
    val retryDelays: LongArray =
        longArrayOf(5, 15, 30, 300)
}

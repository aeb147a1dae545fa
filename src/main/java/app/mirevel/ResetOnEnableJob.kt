/*
 * Resets the given retry timeout on every run and ignores the Boolean argument.
 */
package app.mirevel

internal class ResetOnEnableJob(
    private val retryTimeout: RetryTimeoutImpl
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(connected: Boolean) {
        retryTimeout.reset()
    }
}

package app.mirevel

/**
 * Resets the retry timeout on every received event.
 */
internal class ResetOnEventJob(
    private val retryTimeout: RetryTimeoutImpl
) : suspend (Int) -> Unit {
    override suspend fun invoke(event: Int) {
        // The event code is ignored; the upstream filter only passes 101.
        retryTimeout.reset()
    }

}

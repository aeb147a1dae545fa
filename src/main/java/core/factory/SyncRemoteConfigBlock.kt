/*
 * Syncs the tracker's service using the current config interval. It does nothing while flushJob is
 * null and ignores failures.
 */
package core.factory

internal class SyncRemoteConfigBlock(private val analytics: FairFaxAnalytics) {
    suspend operator fun invoke() {
        val tracker = analytics.flushJob ?: return
        runCatching {
            tracker.service.sync(tracker.configFlow.value.interval)
        }
    }
}

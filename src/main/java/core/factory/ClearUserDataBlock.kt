/*
 * Clears the user's analytics data in two steps: it sends a delete_request consent in the
 * background, then, under flushMutex, it wipes preferences while keeping any pending rejected
 * consent. It also starts deleting every stored event through the tracker.
 */
package core.factory

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal class ClearUserDataBlock(private val analytics: FairFaxAnalytics) {
    suspend operator fun invoke(): Result<Unit?> {
        // 1. Отправляем delete_request на бэк немедленно
        val label = analytics.consentLocalSource.getOrCreateUuid()
        // This send is launched on analytics.scope and not awaited, so a failing sendConsent never
        // shows up in the returned Result.
        analytics.scope.launch { runCatching { analytics.sendConsent("delete_request", label) } }
        // 2. Очищаем хранилище, сохраняя pending rejected consent
        return runCatching {
            analytics.flushMutex.withLock {
                // Both pending values must be read before clear() erases them. They are saved
                // again only when the timestamp is positive and the uid is non-null.
                val pendingTs = analytics.storage.preferences().getLong(0L, "pending_rejected_consent_ts").get()
                val pendingUid = analytics.storage.preferences().getString("pending_rejected_consent_uid").get()
                analytics.storage.preferences().clear()
                if (pendingTs > 0 && pendingUid != null) {
                    analytics.storage.savePendingRejected(pendingTs, pendingUid)
                }
                // The block yields null when flushJob is unset and Unit otherwise, so the Result
                // holds a null Unit? before initialization. deleteAll itself is not awaited.
                analytics.flushJob?.let { tracker ->
                    tracker.scope.launch {
                        runCatching { tracker.service.deleteAll() }
                    }
                    Unit
                }
            }
        }
    }
}

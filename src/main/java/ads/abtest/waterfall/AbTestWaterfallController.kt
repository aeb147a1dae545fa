/*
 * Sends one "ab_waterfall" analytics event with the A/B test group, deferred to a later session.
 * When the repository emits a group that differs from the stored one, onAbTestGroupChanged stores
 * that group and the next session id. When the tracker emits state 101, onNewSession compares the
 * session id with the stored one and, once it is reached, clears it and sends the event. The two
 * collectors run in separate scopes and share only the storage.
 */
package ads.abtest.waterfall

import app.abtest.AbTestRepository
import app.scope.DispatcherScopes
import app.session.SessionInfo
import app.session.SessionTracker
import com.lorrafen.analytics.event.AnalyticsEvent.AnalyticsEventBuilder
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.LoggerHolder
import settings.AbTestWaterfallStorage

class AbTestWaterfallController(
    abTestRepository: AbTestRepository,
    private val sessionTracker: SessionTracker,
    private val analytics: AnalyticsContext,
    private val abTestStorage: AbTestWaterfallStorage,
) {

    init {
        sessionTracker
            .sessionStateFlow()
            .filter { it.state == 101 }
            .onEach(::onNewSession)
            .launchIn(DispatcherScopes.ioScope)
        abTestRepository
            .groupFlow()
            .onEach(::onAbTestGroupChanged)
            .launchIn(DispatcherScopes.defaultScope)
    }

    private fun onNewSession(session: SessionInfo) {
        val sendOnSession = abTestStorage.sendOnSession
        // A stored 0 means nothing is pending. Using >= means a stored 8 still fires on session 9
        // if session 8 was never seen.
        if (sendOnSession != 0 && session.id >= sendOnSession) {
            // It is cleared before sending, so each scheduled change yields at most one attempt,
            // even when the group is empty.
            abTestStorage.sendOnSession = 0
            val group = abTestStorage.group
            if (group.isEmpty()) {
                LoggerHolder.logger.severe { "AbTestWaterfallController ERROR: event should be sent but group is empty" }
            } else {
                analytics.tracker.onEvent(
                    AnalyticsEventBuilder("ab_waterfall")
                        .param(group, "type")
                        .build()
                )
            }
        }
    }

    private fun onAbTestGroupChanged(group: String) {
        // A repeated group leaves any pending send as it is.
        if (abTestStorage.group != group) {
            // Targets the session after the current one: a current id of 7 stores 8.
            val nextSessionId = sessionTracker.getSession().id + 1
            LoggerHolder.logger.fine { "AbTestWaterfallController scheduling send group: $group on session: $nextSessionId" }
            abTestStorage.sendOnSession = nextSessionId
            abTestStorage.group = group
        }
    }
}

package ads.limit

import app.scopes.AppScopes
import app.session.SessionTracker
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import settings.LimitSettings

internal class UserActionLimit(
    var maxActions: Int,
    val settings: LimitSettings,
    sessionTracker: SessionTracker,
) {
    var lastActionId: Int? = null

    /**
     * Resets only on later transitions to active: drop(1) ignores the state observed at
     * subscription, and filter ignores inactive states.
     */
    init {
        // Skips the current state and clears the last action each time the session becomes active again
        sessionTracker.activeFlow()
            .drop(1)
            .filter { it }
            .onEach {
                lastActionId = null
            }
            .launchIn(AppScopes.scope)
    }

    fun resetLastAction() {
        // Stores the current action id from settings state.
        lastActionId = settings.state.actionId
    }

}

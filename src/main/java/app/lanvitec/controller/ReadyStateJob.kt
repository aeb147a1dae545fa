/*
 * Refreshes the controller whenever the session is in state 101 and the ready tracker reports
 * true. It does this by combining the two filtered flows and collecting the result with
 * UpdateEmitter.
 */
package app.lanvitec.controller

import com.lorrafen.lanvitec.controller.LanviTecControllerImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import app.session.SessionInfo

class ReadyStateJob(private val controller: LanviTecControllerImpl) {

    suspend fun run() {
        val sessionFlow = controller.sessionTracker.sessionStateFlow()
        val readyFlow = controller.readyTracker.readyFlow()

        val stateFilter = sessionFlow.filter { it.state == 101 }
        val booleanFilter = readyFlow.filter { it }
        val transform = ReadyStateTransform()

        // combine waits until both filtered flows have emitted once, then emits again on each
        // later value from either, so every such value causes another refresh.
        stateFilter
            .combine(booleanFilter) { session, ready ->
                transform(session, ready)
            }
            .collect(UpdateEmitter(controller))
    }

    // The combined values are not used; only the emission itself triggers a refresh.
    class ReadyStateTransform {
        suspend operator fun invoke(sessionInfo: SessionInfo, isReady: Boolean) {
        }
    }

    class UpdateEmitter(private val controller: LanviTecControllerImpl) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            controller.refresh()
        }
    }
}

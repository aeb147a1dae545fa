/*
 * Lets callers check initialisation and readiness now, or collect initializedFlow to wait for the
 * SDK to start.
 */
package app.mediator

import kotlinx.coroutines.flow.Flow

/**
 * A mediation SDK as its ad mediators expose it: whether it is initialised (and a flow that emits once it is), and
 * whether it is ready to load.
 */
interface AdMediator {
    val initializedFlow: Flow<Unit>

    fun isInitialized(): Boolean

    fun isReady(): Boolean
}

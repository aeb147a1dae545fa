/*
 * Suspending hook that the registrar calls with each accepted event.
 */
package ue

import repository.Event

/** Sees each ETS event the registrar accepts, before it is stored. */
internal interface EventHandler {
    suspend fun handle(event: Event)
}

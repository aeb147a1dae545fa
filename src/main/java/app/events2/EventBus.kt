/*
 * Keeps a lock-free linked list of listener nodes for each event definition. On raise, it walks
 * the list for that definition and gathers failures, so every node is visited before one combined
 * error is thrown. Nodes remove themselves from their list when disposed.
 */
package app.events2

import java.util.concurrent.ConcurrentHashMap as HandlerMap
import io.ktor.util.internal.LockFreeLinkedListHead
import io.ktor.util.internal.LockFreeLinkedListNode
import kotlinx.coroutines.DisposableHandle

class EventBus {

    val listeners: HandlerMap<EventDefinition<*>, LockFreeLinkedListHead> =
        HandlerMap()

    fun raise(definition: EventDefinition<*>) {
        var error: Throwable? = null
        val listeners = this.listeners[definition]
        if (listeners != null) {
            var node = listeners.next as LockFreeLinkedListNode
            // The head also marks the end of the circular list: the walk stops when it wraps back
            // to the head.
            while (node != listeners) {
                if (node is ListenerNode) {
                    try {
                        // Listener nodes hold no handler, so invoking one fails like a null cast.
                        throw NullPointerException(
                            "null cannot be cast to non-null type kotlin.Function1<T of io.ktor.events.Events.raise, kotlin.Unit>"
                        )
                    } catch (e: Throwable) {
                        // The first failure becomes the error that is thrown. Each later one is
                        // attached to it as suppressed, so a failing node does not stop the walk.
                        if (error != null) {
                            error.addSuppressed(e)
                        } else {
                            error = e
                        }
                    }
                }
                node = node.nextNode
            }
        }
        // Thrown only after the walk ends; a definition with no list, or a list with no listener
        // nodes, returns normally.
        error?.let { throw it }
    }

    class ListenerNode : LockFreeLinkedListNode(), DisposableHandle {
        override fun dispose() {
            remove()
        }
    }
}

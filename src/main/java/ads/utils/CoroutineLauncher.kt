package ads.utils

import app.scopes.AppScopes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Launches a coroutine on [dispatcher] that waits for the first element of [flow]
 * matching [predicate] and calls [onFinished] when it ends, also on failure or cancellation.
 */
fun <T : Any> awaitFirstMatching(
    dispatcher: CoroutineDispatcher,
    flow: Flow<T>,
    predicate: (T) -> Boolean,
    onFinished: () -> Unit
) = AppScopes.appScope.launch(dispatcher) {
    // first() throws NoSuchElementException if the flow completes before any element matches.
    try {
        flow.filter { predicate(it) }
            .first()
    } finally {
        // Runs on a match, on an error, and on cancellation of the launched job.
        onFinished()
    }
}

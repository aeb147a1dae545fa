/*
 * Publishes an identifier through a shared flow that is gated by an accessible flag. Each
 * setAccessible call that passes the gate launches an IO coroutine. When access is off, that
 * coroutine emits defaultId. Otherwise it runs the subclass's getId on the main dispatcher and
 * emits the result, or defaultId if the id is empty.
 */
package identification2

import coroutines.CoroutineScopes
import app.flow2.AppDispatchers
import identification3.IdentificationModule
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal abstract class BaseLimitedAccessId(open val name: String) {
    abstract suspend fun getId(): String

    val accessSet = AtomicBoolean(false)
    val accessible = AtomicBoolean(false)
    /**
     * A replay of 1 means late collectors of idState get the latest emitted id at once.
     */
    val idFlow = MutableSharedFlow<String>(1)
    val idState = idFlow.asSharedFlow()

    val retryDelays = longArrayOf(5, 15, 30, 5 * 60)

    protected val defaultId: String = ""

    fun setAccessible(value: Boolean) {
        // Runs when the state changes or on the very first call
        if (accessible.compareAndSet(!value, value) || !accessSet.getAndSet(true)) {
            IdentificationModule.IDENTIFICATION.log(Level.CONFIG) { "$name accessible = $value" }
            CoroutineScopes.ioScope.launch {
                if (!value) {
                    idFlow.emit(defaultId)
                    return@launch
                }
                var id = withContext(AppDispatchers.mainDispatcher) {
                    getId()
                }
                // This is rechecked after the suspension because access may have been revoked
                // while getId was running.
                if (!accessible.get() || id.length == 0) {
                    // token уже недоступен
                    id = defaultId
                }
                idFlow.emit(id)
            }
        }
    }
}

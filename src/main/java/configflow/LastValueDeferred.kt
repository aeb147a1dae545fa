/*
 * Pairs a one-shot completion signal with a holder for the latest value.
 */
package configflow

import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicReference

internal class LastValueDeferred<T> {
    lateinit var completable: CompletableDeferred<Unit>
    lateinit var valueRef: AtomicReference<T>

    @Throws(IllegalArgumentException::class)
    suspend fun await(): T {
        // After the first completion, later calls return at once with whatever value is current.
        completable.await()
        return requireNotNull(valueRef.get()) { "Config has not been set yet." }
    }
}

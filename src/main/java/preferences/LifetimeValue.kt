package preferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One stored value: read from memory, written to memory at once and to storage in [scope].
 */
class LifetimeValue<T>(
    initial: T,
    private val scope: CoroutineScope,
    private val write: (T) -> Unit,
) {
    @Volatile
    private var value: T = initial

    fun get(): T = value

    fun set(value: T) {
        this.value = value
        scope.launch { write(value) }
    }
}

/*
 * The state flow is the source of truth for reads and streams; storage is reached only through the
 * write, put, remove and stored functions passed in.
 */
package preferences

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * One stored value: read from memory, written to memory at once and to storage in [scope].
 * [put] writes a value under its key into an editor; [remove] drops the key from storage.
 */
class LifetimeValue<T>(
    initial: T,
    private val scope: CoroutineScope,
    private val write: (T) -> Unit,
    private val default: T = initial,
    private val put: (SharedPreferences.Editor, T) -> Unit = { _, _ -> },
    private val remove: () -> Unit = {},
    private val stored: () -> Boolean = { false },
) {
    /** Whether the storage holds a value under this key. */
    val isSaved: Boolean get() = stored()

    private val state = MutableStateFlow(initial)

    private var value: T
        get() = state.value
        set(v) {
            // A state flow skips a value equal to the current one, so stream collectors see only
            // real changes.
            state.value = v
        }

    fun get(): T = value

    fun getOrNull(): T? = value

    /** The current value, then each change. */
    fun stream(): Flow<T> = state

    fun set(value: T) {
        this.value = value
        // Memory changes before the launch, so get sees the new value before storage is written.
        scope.launch { write(value) }
    }

    /** Back to the default; the key leaves storage. */
    fun delete() {
        value = default
        // Likewise the default is current at once, and the key is removed later in the scope.
        scope.launch { remove() }
    }

    /** Turns a stored value into its text and back. */
    interface Converter {
        fun deserialize(json: String): Any
        fun serialize(value: Any): String
    }

    /** Makes [value] current and writes it into [editor], which the caller applies. */
    fun set(editor: SharedPreferences.Editor, value: T) = writeTo(editor, value)

    /** Makes [value] current and writes it into [editor], which the caller applies. */
    fun writeTo(editor: SharedPreferences.Editor, value: T) {
        this.value = value
        // Nothing is launched here: storage changes only when the caller commits or applies the
        // editor.
        put(editor, value)
    }
}

package app.lifecycle

import kotlinx.coroutines.flow.Flow

/**
 * Application state flow (100 - background, 101 - foreground).
 * When [subscribe] is true and the application is in the foreground,
 * the current state is emitted first; otherwise only later changes are emitted.
 */
interface ForegroundStateSource {

    /**
     * Emits 100 or 101; a foreground subscriber gets 101 at once, a background one waits for the
     * next change.
     */
    fun observeForeground(subscribe: Boolean): Flow<Int>
}

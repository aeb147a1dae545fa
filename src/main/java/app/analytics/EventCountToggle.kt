/*
 * Enabled is true only when both atomic flags are set.
 */
package app.analytics

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow

class EventCountToggle {

    val sessionStarted = AtomicBoolean(false)
    val configLoaded = AtomicBoolean(false)

    /**
     * Starts false, since both flags are false at construction.
     */
    val enabledState = MutableStateFlow(this.enabled)

    val enabled: Boolean get() = sessionStarted.get() && configLoaded.get()
}

package configflow

import kotlinx.coroutines.flow.Flow

/**
 * A flow of config values that also exposes a suspending getter for the current config.
 */
interface ConfigSource<T> : Flow<T> {
    /**
     * Suspends until a current config value is available.
     */
    val config: suspend () -> T
}

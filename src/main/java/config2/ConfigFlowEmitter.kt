/*
 * Waits for the remote update signal or the init job, then emits one Unit.
 */
package config2

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Unit>.emitConfigSignal(fromRemote: Boolean, config: Config) {
    if (fromRemote) {
        config.updateSignal.join()
    } else {
        config.initJob.join()
    }
    emit(Unit)
}

/*
 * Waits for config's init job, then emits a single Unit.
 */
package config2

import kotlinx.coroutines.flow.FlowCollector
import config.Config

internal suspend fun FlowCollector<Unit>.emitLanviTecSignal(config: Config) {
    config.initJob.join()
    emit(Unit)
}

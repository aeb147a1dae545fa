/*
 * Turns a foreground send interval into an endless stream of send ticks.
 */
package fairfax.uploader

import app.flow2.AppDispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import fairfax.uploader.FairFaxUploader as UploaderDependencies

/**
 * While the app is in the foreground (an interval is given), a send is due every interval, however
 * few events are stored; transformLatest cancels the timer when the app leaves the foreground.
 */
internal class ForegroundFlatMapFunction(
    private val dependencies: UploaderDependencies
) : suspend (FlowCollector<Unit>, Int?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>, serverSyncTime: Int?) {
        // Null means the app is in the background. The enabled flag is read once each time an
        // interval value arrives, so no ticks start while sending is off.
        if (serverSyncTime == null || !dependencies.configFlow.value.enabled) return
        while (true) {
            // Timed on the main looper, as the foreground state it follows.
            withContext(AppDispatchers.mainDispatcher) { delay(serverSyncTime * 1000L) }
            collector.emit(Unit)
        }
    }
}

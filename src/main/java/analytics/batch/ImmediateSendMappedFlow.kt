/*
 * Turns a flow of event IDs into a flow of Unit. Each ID collected from the source is sent through
 * the controller's event storage, the outcome is logged, and one Unit is emitted downstream. Sends
 * run one at a time and in source order, because each emit suspends until its send returns.
 */
package analytics.batch

import result.EtsResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ImmediateSendMappedFlow(
    val source: Flow<Long>,
    val controller: ImmediateSendEventControllerImpl
): Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(object : FlowCollector<Long> {
            override suspend fun emit(value: Long) {
                // A thrown exception is logged and mapped to ERROR_UNKNOWN, so one failed send
                // does not end collection.
                val result: EtsResult = try {
                    controller.eventStorage.sendImmediateEvent(value)
                } catch (exc: Throwable) {
                    controller.logger.error(exc) { "[IMM] Error on send immediate event, id: $value" }
                    EtsResult.ERROR_UNKNOWN
                }

                when (result) {
                    EtsResult.OK -> {
                        controller.logger.info { "[IMM] Immediate event sent successfully, id: $value" }
                    }
                    EtsResult.ERROR_UNKNOWN -> {
                        // do nothing
                    }
                    EtsResult.ERROR_CONNECTION_NOT_AVAILABLE -> {
                        controller.logger.info { "[IMM] Immediate event send skipped, no connection, id: $value" }
                    }
                    EtsResult.ERROR_SERVER_NOT_AVAILABLE -> {
                        controller.logger.info { "[IMM] Immediate event send skipped, server not available, $value" }
                    }
                    EtsResult.ERROR_NO_AD_ID -> {
                        controller.logger.info { "[IMM] Immediate event send skipped, no Adjust ID, id: $value" }
                    }
                    else -> {
                        // do nothing
                    }
                }
                // This is emitted for every ID whatever the result, so downstream sees one Unit
                // per send attempt.
                collector.emit(Unit)
            }
        })
    }
}

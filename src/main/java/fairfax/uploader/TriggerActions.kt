/*
 * Three actions that each log one line naming what woke the uploader: the send interval timer, the
 * batch size, or the app going to the background. None of them changes any state.
 */
package fairfax.uploader

import logging.LoggerProxy

/** Logs which of the uploader's triggers woke it. */
class ForegroundTriggerAction : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) = LoggerProxy.info { "[FAIRFAX][UPLOADER] trigger: send interval" }
}

class BatchSizeTriggerAction : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) = LoggerProxy.info { "[FAIRFAX][UPLOADER] trigger: batch size" }
}

class BackgroundTriggerAction : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) = LoggerProxy.info { "[FAIRFAX][UPLOADER] trigger: app in background" }
}

/*
 * Gives the ANR killer a deferred that completes only after the manager's module initializer,
 * initJob and startJob have all finished, in that order.
 */
package com.lorrafen.ads

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import logging.LogHolder
import java.util.logging.Level

internal class AnrTriggerAttacher(private val manager: AdsManager) {

    fun attach(scope: CoroutineScope) {
        val trigger = CompletableDeferred<Unit>()
        scope.launch {
            // If this await throws, the coroutine ends early and the trigger never completes.
            manager.module().initializer.completion().await()
            manager.initJob.join()
            manager.startJob.join()
            trigger.complete(Unit)
        }

        val anrKiller = manager.analyticsController.stabilityMonitor.anrKiller
        LogHolder.logger.log(Level.FINE) { "[AnrKiller] setTrigger" }
        // Assigned at once, before it completes. The waiting happens inside the launched
        // coroutine.
        anrKiller.startupTrigger = trigger
    }
}

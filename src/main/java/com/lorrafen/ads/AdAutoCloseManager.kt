/*
 * Finishes the current activity when the session lifecycle emits event 104, but only if that
 * activity's name is in the ad-activity set. Collection starts in the constructor and runs in
 * AppScopes.scope for as long as that scope is active.
 */
package com.lorrafen.ads

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycle.ActivityTracker
import logging.LogHolder
import app.scopes.AppScopes
import app.session.SessionTracker
import java.util.logging.Level

internal class AdAutoCloseManager(
    private val activityTracker: ActivityTracker,
    sessionTracker: SessionTracker
) {

    init {
        sessionTracker.lifecycleFlow()
            .onEach { event ->
                when (event) {
                    // Only code 104 acts. Every other event falls into the empty else branch and
                    // is ignored.
                    104 -> {
                        // Reads the tracker when the event arrives rather than caching it. Null
                        // means no activity is current, so nothing is finished and only a FINE log
                        // is written.
                        val client = activityTracker.currentActivity
                        if (client == null) {
                            LogHolder.logger.log(Level.FINE) { "[AutoClose] Close skipped: no activity" }
                        } else {
                            if (client.isAdActivity()) {
                                LogHolder.logger.log(Level.INFO) { "[AutoClose] Closing ad" }
                                client.finish()
                            } else {
                                LogHolder.logger.log(Level.FINE) { "[AutoClose] Close skipped: activity is client" }
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            .launchIn(AppScopes.scope)
    }
}

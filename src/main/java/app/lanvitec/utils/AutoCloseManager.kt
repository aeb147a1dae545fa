/*
 * Closes the foreground LanviTecActivity whenever the session tracker's lifecycle flow emits 104.
 * Building the manager starts an app-scope coroutine that collects that flow through
 * SessionStopFilter, so only 104 reaches the inner collector. That collector then looks up the
 * current activity from the activity tracker.
 */
package app.lanvitec.utils

import com.lorrafen.lanvitec.ui.LanviTecActivity
import bratazo.LanviTecModule
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import lifecycle.ActivityTracker
import lanvitec.runner.CoroutineScopes
import app.session.SessionTracker

class AutoCloseManager(
    val sessions: ActivityTracker,
    val campaigns: SessionTracker
) {

    init {
        // The init block returns at once, and collection continues for as long as appScope runs.
        CoroutineScopes.appScope.launch {
            campaigns.lifecycleFlow().collect(SessionStopFilter(
                object : FlowCollector<Int> {
                    override suspend fun emit(value: Int) {
                        // Only finishes when the foreground activity is a LanviTecActivity; with
                        // no activity or another type, nothing happens.
                        val campaignActivity = sessions.currentActivity as? LanviTecActivity

                        campaignActivity?.let {
                            val logger = LanviTecModule.logger
                            logger.info { "Closing campaign on session stop" }
                            it.finish()
                        }
                    }
                }
            ))
        }
    }
}

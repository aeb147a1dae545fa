/*
 * Resynchronises the new-session tracker with Adjust session info. It closes the current session
 * and adopts the Adjust session count only when the info comes from the SDK. It then records the
 * sync, enables the tracker, starts a fresh session and asks the adjust job to fetch config.
 */
package lifecycle.session

import app.lifecycle.adjust.AdjustSessionInfo
import logging.Logger2 as Logger

internal class SyncWithAdjustLambda(private val tracker: NewSessionTrackerImpl) : suspend (AdjustSessionInfo) -> Unit {
    override suspend operator fun invoke(sessionInfo: AdjustSessionInfo) {
        val prefs = tracker.sessionStore
        tracker.setState(SessionState.MAY_STOP, true)
        tracker.setState(SessionState.STOPPED, true)

        if (sessionInfo.source == AdjustSessionInfo.Source.AdjustSdk) {
            Logger.config { "[NewSession] Got adjust session. Update session (new: ${sessionInfo.sessionCount})" }
            prefs.saveSessionNsCount(sessionInfo.sessionCount)
        } else {
            Logger.config { "[NewSession] Adjust consent not granted. Proceed with old values" }
        }
        // Runs in both branches, so an ungranted consent still counts as synced and keeps the old
        // count.
        prefs.markSyncedWithAdjust()
        tracker.isEnabledMutable.set(true)
        tracker.setState(SessionState.STARTED, true)
        tracker.adjustJob?.fetchConfig()
    }
}

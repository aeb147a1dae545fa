/*
 * Handles a failed Age Signals request by clearing any stored result, marking the refresh
 * completed and warning with the manager's default action kind. It reports an anonymous event only
 * while the manager still holds a deferredAction.
 */
package app.stop

import quatelin.IssueCode
import app.agate.getAction
import app.agate.isBlocked
import app.stop.AgateManagerImpl.RefreshStatus
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.play.agesignals.AgeSignalsException
import consent.module.ConsentModule.logger
import kotlinx.coroutines.flow.update

/**
 * Age Signals failure listener.
 */
internal class AgeSignalsFailureListener(
    private val manager: AgateManagerImpl
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        // The state is marked COMPLETED before anything else, so it is already settled even when
        // the event below is skipped.
        manager.state.update {
            it.copy(ageSignalsResult = null, refreshResult = RefreshStatus.COMPLETED)
        }
        logger.w(exception) { "[Agate] refresh state failed, apply default action(${manager.defaultAction.kind})" }
        if (manager.deferredAction != null) {
            val state = manager.currentState

            val apiError = exception as? AgeSignalsException
            // Example: a non-AgeSignalsException gives IssueRaw(0), errorCode -1 gives Issue003,
            // and errorCode -2 gives IssueRaw(-2).
            val issueCode = when (val errorCode = apiError?.errorCode) {
                null -> IssueCode.IssueRaw(0)
                -1 -> IssueCode.Issue003
                else -> IssueCode.IssueRaw(errorCode)
            }
            manager.anonLogger.logEvent(
                issueCode = issueCode,
                action = getAction(state),
                blocked = state.status.isBlocked(),
            )
        } else {
            // With deferredAction null, only this warning is written and no event is logged.
            logger.w { "[Agate] refresh already completed, skip." }
        }
    }

}

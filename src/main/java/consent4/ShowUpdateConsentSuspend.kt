/*
 * Opens the consent screen in UPDATE mode from the current tracked activity; when none exists or
 * it is finished or destroyed, nothing is launched.
 */
package consent4

import app.consent.lambda.ConsentFlowMode
import app.extensions.isFinishedOrDestroyed
import com.lorrafen.consent2.ui.consent.ConsentActivity
import logging.Logger2 as Logger

private suspend fun ConsentManagerImpl.showUpdateConsentSuspend() {
    Logger.config { "[ConsentManager][start_check] detected update consent should be shown" }
    consentRepository.activityTracker.currentActivity?.takeUnless { it.isFinishedOrDestroyed }
        ?.also { activity ->
            ConsentActivity.Launcher.start(activity, ConsentFlowMode.UPDATE)
        }
}

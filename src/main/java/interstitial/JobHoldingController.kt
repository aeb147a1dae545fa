/*
 * Adds an owned Job to ActivityProvider and makes stop final, so stopping always cancels and
 * clears that job before the inherited stop runs.
 */
package interstitial

import lifecycle.ActivityTracker
import kotlinx.coroutines.Job
import logging.Logger2 as Logger
import app.mirevel.ActivityProvider

abstract class JobHoldingController(
    activity: ActivityTracker,
    logger: Logger
) : ActivityProvider(activity, logger) {

    var job: Job? = null

    final override fun stop() {
        job?.cancel()
        job = null
        super.stop()
    }
}

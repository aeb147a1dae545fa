package app.stop

import android.app.Activity
import consent.module.ConsentModule.Companion.logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks if activity is blocking and finishes it if so.
 */
internal class ActivityBlockingCheck {

    suspend operator fun invoke(
        entry: Pair<Int, Activity>,
    ) {
        val activity = entry.second
        // Skips activities already finishing or destroyed, so finish is called at most once and
        // the warning isn't repeated.
        if (!activity.isFinishing && !activity.isDestroyed) {
            logger.w { "[Agate] Finishing [${activity.javaClass.simpleName}], blocked by Agate!" }
            // Finish on the main thread.
            withContext(Dispatchers.Main) {
                activity.finish()
            }
        }
    }

}

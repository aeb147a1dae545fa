/*
 * Keeps a volatile ad event so that another thread can replace it, and reports completion fixes
 * only as a debug log.
 */
package adholder

import app.utils.Clock
import logging.LogHolder
import maxsdk.AdEvent
import rewardedanalytics.Analytics

/**
 * Holds the current [AdEvent] of one loaded ad (replaced when the shown impression differs from
 * the loaded one) and reports on its behalf.
 */
internal class AdEventHolder(
    @Volatile var adInfo: AdEvent,
    val waitBeforShow: Boolean,
    private val nowMillisProvider: Clock
) : Analytics {

    /**
     * The log names the current event's key, the given state and the clock's time at the moment of
     * the call.
     */
    override fun reportCompletionFix(state: String) {
        LogHolder.d { "[AD: ${adInfo.key}] completion fixed from $state at ${nowMillisProvider.now()}" }
    }
}

/*
 * Feeds config updates, as events, to one delay feature and reads its state back; the controller
 * keeps no state of its own.
 */
package showdelay

import ads.delay.AdShowDelayFeature
import ads.delay.ShowDelayConfig
import ads.delay.isDelayEnabled
import android.os.SystemClock

/**
 * Holds the first rewarded shows back until the configured seconds have passed since [startMillis]
 * (elapsed realtime): the init delay timer of [AdShowDelayFeature] over the config's rewarded delay.
 */
internal class ShowDelayController(startMillis: Long = SystemClock.elapsedRealtime()) {

    /**
     * Built once; ShowDelayConfig::rewarded picks the rewarded delay out of every config passed
     * in.
     */
    internal val feature = AdShowDelayFeature(startMillis, ShowDelayConfig::rewarded)

    val state get() = feature.state

    fun onEvent(event: DelayEvent) {
        when (event) {
            is DelayEvent.Update -> feature.configure(event.config)
        }
    }
}

/** Whether the config names a show delay at all. */
internal fun ShowDelayController.isShowDelayEnabled(): Boolean = isDelayEnabled(feature)

/*
 * Merges a config update into the delay state once initialization completes: it records the
 * elapsed time, lets each non-null first-init delay override the stored one, derives the published
 * statuses from the result and then resyncs timers.
 */
package ads.delay

import ads.delay.AdShowDelayFeatureImpl.Companion.reduceState
import com.lorrafen.ads.AdType
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * Waits for initialization, then applies [initialConfig] delays and the elapsed time to the state.
 */
internal suspend fun AdShowDelayFeatureImpl.dispatchDelayContinuation(initialConfig: ShowDelayConfig.ConfigUpdate) {
    // Waiting here ensures the update is never overwritten by initialization that is still
    // running.
    initJob.join()
    val elapsed = tracker.delayProvider.invoke()

    mutex.withLock {
        // A null config field keeps the stored delay, so banner 5 with the other two fields null
        // changes only the banner entry.
        state.update { state ->
            state.copy(
                elapsed = elapsed,
                firstInitDelaySec = mapOf(
                    AdType.BANNER to (initialConfig.bannerFirstInitDelaySec
                        ?: state.firstInitDelaySec[AdType.BANNER]),
                    AdType.INTERSTITIAL to (initialConfig.interstitialFirstInitDelaySec
                        ?: state.firstInitDelaySec[AdType.INTERSTITIAL]),
                    AdType.REWARDED to (initialConfig.rewardedFirstInitDelaySec
                        ?: state.firstInitDelaySec[AdType.REWARDED])
                )
            )
        }

        // Reads this.state.value after the update above, still inside the lock, so the statuses
        // reflect the new delays.
        _stateFlow.update { state ->
            reduceState(state, this.state.value)
        }
    }
    syncTimers()
}

/*
 * Derives one application-wide foreground or background state from per-activity events and exposes
 * it as a flow of ints. The init block subscribes to the tracker's activity flow on Scopes.main
 * and passes each qualifying event to setState. setState logs and publishes only real changes into
 * stateFlow. observeForeground reads that same stateFlow, so its subscribers see only the
 * transitions setState made.
 */
package app.lifecycle

import lifecycle.ActivityTracker
import android.app.Application
import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import concurrency.Scopes
import lifecycle.LifecycleLog

internal class ApplicationTrackerImpl(
    context: Context,
    appState: ActivityTracker
) : ForegroundStateSource {

    // 100 - background, 101 - foreground
    val stateFlow = MutableStateFlow(100)

    init {
        val application = context.applicationContext as Application
        // Events are ignored while the tracker's changingConfigurations flag is set, so they
        // cannot flip the state.
        appState.activityFlow
            .filter { !appState.changingConfigurations }
            .onEach { (event, _) ->
                // Foreground on event 101 with one started activity, background on event 201 with none
                when (event) {
                    101 -> {
                        // Requiring exactly 1 means only the first started activity switches to
                        // foreground; a second one (count 2) leaves the state unchanged.
                        if (appState.startedCount == 1) {
                            setState(101)
                        }
                    }
                    201 -> {
                        if (appState.startedCount == 0) {
                            setState(100)
                        }
                    }
                }
            }
            .launchIn(Scopes.main)
    }

    private fun setState(value: Int) {
        // Equal values are skipped so the log line is written only on a change; a MutableStateFlow
        // would not re-emit an equal value anyway.
        if (value != stateFlow.value) {
            LifecycleLog.info {
                val str = when (value) {
                    101 -> "foreground"
                    100 -> "background"
                    else -> "Not Implemented!"
                }
                "[Application] $str"
            }

            stateFlow.value = value
        }
    }

    override fun observeForeground(subscribe: Boolean): Flow<Int> {
        // The drop count is fixed when this is called: in foreground drop(0) delivers the current
        // 101 at once, while in background the current 100 is dropped and the first item is the
        // next change.
        return if (subscribe) {
            stateFlow.asStateFlow()
                .drop(if (stateFlow.value == 101) 0 else 1)
        } else {
            // Without subscribe the current value is always dropped, whatever it is.
            stateFlow.asStateFlow()
                .drop(1)
        }
    }
}
